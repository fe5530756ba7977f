package com.easemob.xxdd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.xxdd.AppTest;
import com.easemob.xxdd.R;
import com.easemob.xxdd.host.Host;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** The live classroom, entered from My courses on the main screen. */
public class RoomMainActivityTest extends AppTest {

    /** The user opens the My tab, then My courses, and enters the first class of the given grid. */
    private static RoomMainActivity openMyClass(final Activity main, final int grid) {
        main.findViewById(R.id.tab05).performClick();
        Host.idle();
        main.findViewById(R.id.user_info_myclass_ll).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                AdapterView<?> list = (AdapterView<?>) main.findViewById(grid);
                return list != null && list.getChildCount() > 0;
            }
        });
        ((AdapterView<?>) main.findViewById(grid)).getChildAt(0).findViewById(R.id.my_class_goto_class).performClick();
        return (RoomMainActivity) Host.follow();
    }

    private static void waitUntilVisible(final View view) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.getVisibility() == View.VISIBLE;
            }
        });
    }

    private static void waitUntilShown(final ListView list, final String text) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shows(list, text);
            }
        });
    }

    /** Whether a row of the list shows the text. */
    private static boolean shows(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (contains(list.getAdapter().getView(i, null, list), text)) {
                return true;
            }
        }
        return false;
    }

    private static boolean contains(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (contains(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The user leaves the room with back and confirms. */
    private static void leave(RoomMainActivity room) {
        room.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(room.isFinishing());
    }

    /**
     * The teacher enters the class (the media library reports the entry), starts it (its start is
     * acknowledged), sends a message to all that the chat list shows, and leaves while it runs. A
     * student who joined it enters, raises a hand (the hand button goes down and the count shows
     * it; once the chat server has passed it round, the members' red dot shows), and leaves with
     * back. The teacher comes back to the running class and stops it.
     */
    @Test
    public void teacherRunsTheClassAndAStudentRaisesAHand() throws Exception {
        RoomMainActivity room = openMyClass(startLoggedIn("13800000001"), R.id.my_teacher_class);
        assertEquals("初二数学提高班", ((TextView) room.findViewById(R.id.room_name_text)).getText().toString());
        waitUntilVisible(room.roomStatusButton);
        room.roomStatusButton.performClick();
        waitUntilVisible(room.findViewById(R.id.stop_class_button));
        room.messageEdit.setText("同学们好");
        room.findViewById(R.id.sendMsg).performClick();
        waitUntilShown(room.allMessageList, "同学们好");
        leave(room);

        room = openMyClass(startLoggedIn("13800000002"), R.id.my_teacher_class2);
        waitUntilShown(room.userListView, "小明");
        waitUntilVisible(room.handLayout);
        room.handLayout.performClick();
        assertEquals("1", room.roomTeacherCountText.getText().toString());
        waitUntilVisible(room.redDotUser);
        leave(room);

        room = openMyClass(startLoggedIn("13800000001"), R.id.my_teacher_class);
        View stop = room.findViewById(R.id.stop_class_button);
        waitUntilVisible(stop);
        stop.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        waitUntilVisible(room.roomStatusButton);
        assertEquals(View.GONE, stop.getVisibility());
    }
}
