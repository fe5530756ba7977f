package com.easemob.xxdd;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.StrictMode;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.xxdd.activity.RoomMainActivity;
import com.easemob.xxdd.api.RoomApi;
import com.easemob.xxdd.controller.Controller;
import com.easemob.xxdd.db.XxddDatabaseHelper;
import com.easemob.xxdd.host.Host;
import com.easemob.xxdd.stub.Backend;
import com.easemob.xxdd.stub.StubServers;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;

/** Base of the job tests: the stand-in servers run, and the app starts from its launcher. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** The stand-in backend of this test (smsCode gives the code of the SMS it would send). */
    protected Backend backend;

    @Before
    public void startServers() throws Exception {
        backend = StubServers.start();
        Controller.mController = null;   // a fresh start of the app: nothing of an earlier test's user
        Host.started.clear();   // nor its activities
        // nor the room units of an earlier test's classroom
        RoomMainActivity.statusCallback = RoomMainActivity.classStatus = RoomMainActivity.roomInfo = null;
        RoomMainActivity.classControl = RoomMainActivity.statusCallbackUnit = null;
        RoomMainActivity.mediaControl = RoomMainActivity.mcu = RoomMainActivity.roomController = RoomMainActivity.mediaControlUnit = null;
        // nor the StrictMode policy of its LoginActivity (a fresh process has none): what it left is collected now
        StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
        System.gc();
        System.runFinalization();
    }

    @After
    public void stopServers() throws Exception {
        // The heartbeats of its rooms end with the app's process, before they can post to a stopped server.
        RoomApi.heartbeatActive = false;
        for (String name : new String[] {"backupTimer", "heartbeatTimer"}) {
            Field timer = RoomApi.class.getDeclaredField(name);
            timer.setAccessible(true);
            if (timer.get(null) != null) {
                ((Timer) timer.get(null)).cancel();
            }
        }
        StubServers.stop();
        // The app's own database and chat socket end with its process.
        XxddDatabaseHelper.getInstance(Host.application()).closeDatabase();
        if (JoinPublicRoomChat.mPublicChat != null) {
            JoinPublicRoomChat.mPublicChat.Destory();
            JoinPublicRoomChat.mPublicChat = null;
        }
    }

    /** Starts the app with the ticket of a seeded user stored, as a earlier login leaves it. */
    protected Activity startLoggedIn(String phone) throws Exception {
        JSONObject login = Server.post("user/login", "userName", phone, "userPwd", "123456");
        Host.application().getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit()
                .putString("ticketId", login.getJSONObject("body").getString("ticketId")).commit();
        return Host.launch();
    }

    protected static void waitFor(Callable<Boolean> condition) {
        Host.waitUntil(condition);
    }

    /** The text of the newest toast, whether plain or in the app's own toast layout. */
    protected static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() != null && toast.getView().findViewById(R.id.text) instanceof TextView) {
            return ((TextView) toast.getView().findViewById(R.id.text)).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until the newest toast says the text. */
    protected static void waitForToast(final String text) {
        try {
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return text.equals(lastToast());
                }
            });
        } catch (AssertionError e) {
            throw new AssertionError("toast " + lastToast() + " instead of " + text);
        }
    }

    /**
     * Asserts that the user sees each of these views of the screen once scrolled to it: shown,
     * with a size, at least in part inside the window; a control (a view that takes taps) also
     * has a word.
     */
    protected static void assertOnScreen(View screen, int... ids) {
        for (int id : ids) {
            Host.idle();
            View v = screen.findViewById(id);
            String name = screen.getResources().getResourceEntryName(id);
            assertTrue(name + " is missing", v != null);
            v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
            Rect seen = new Rect();
            assertTrue(name + " is not on screen", v.isShown() && v.getWidth() > 0 && v.getHeight() > 0 && v.getGlobalVisibleRect(seen));
            assertTrue(name + " has no word", !v.isClickable() || hasWord(v));
        }
    }

    private static boolean hasWord(View v) {
        boolean word = v.getContentDescription() != null && v.getContentDescription().length() > 0
                || v instanceof TextView && (((TextView) v).getText().length() > 0 || ((TextView) v).getHint() != null);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            word |= hasWord(((ViewGroup) v).getChildAt(i));
        }
        return word;
    }

    /** The screen laid last over the others in the container (the main screen's view_content, say); its root must hide them. */
    protected static View onTop(View container) {
        ViewGroup screens = (ViewGroup) container;
        View top = screens.getChildAt(screens.getChildCount() - 1);
        assertTrue("the screen on top shows what lies beneath", opaque(top));
        return top;
    }

    /** Where the view lies in the window. */
    protected static Rect frame(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
    }

    private static boolean opaque(View root) {
        return root.getBackground() instanceof ColorDrawable && ((ColorDrawable) root.getBackground()).getAlpha() == 255;
    }

    /** Asserts that the dialog in the window of this view lies on a panel of its own, not over the dimmed page. */
    protected static void assertPanel(View inDialog) {
        assertTrue("the dialog has no panel", opaque(((ViewGroup) inDialog.getRootView().findViewById(android.R.id.content)).getChildAt(0)));
    }

    /** Asserts that each of these fields hides what the user types into it, as a password field does. */
    protected static void assertHidesTyping(View... fields) {
        for (View field : fields) {
            assertTrue(field.getResources().getResourceEntryName(field.getId()) + " shows the typed password",
                    ((TextView) field).getTransformationMethod() instanceof PasswordTransformationMethod);
        }
    }
}
