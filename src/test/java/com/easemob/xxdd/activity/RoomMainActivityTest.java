package com.easemob.xxdd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.easemob.xxdd.R;
import com.easemob.xxdd.chat.MessageBody;
import com.easemob.xxdd.model.data.RoomInfoData2;
import com.easemob.xxdd.stub.StubServers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RoomMainActivityTest {

    @Before
    public void start() throws Exception {
        StubServers.start();
    }

    @After
    public void stop() {
        StubServers.stop();
    }

    /** The user as login leaves it in the "userinfo" preferences. */
    private static void logIn(String globalId, String nickName) {
        RuntimeEnvironment.getApplication().getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit()
                .putString("globalId", globalId).putString("nickName", nickName).putString("money", "500").commit();
    }

    /** The Intent that ViewBaseActivity.enterRoom builds from bss room/findRoomByGlobalId's answer. */
    private static ActivityController<RoomMainActivity> open(String roomId, String ownerId, String openStyle, String userId) {
        RoomInfoData2 room = new RoomInfoData2();
        room.id = roomId;
        room.globalId = ownerId;
        room.openStyle = openStyle;
        room.roomName = "初二数学提高班";
        room.type = "1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoomMainActivity.class);
        intent.putExtra("roomId", roomId);
        intent.putExtra("userId", userId);
        intent.putExtra("openSource", "");
        intent.putExtra("UserFootPrintData", room);
        return Robolectric.buildActivity(RoomMainActivity.class, intent).setup();
    }

    /** Runs the main looper until the condition holds (the servers answer on other threads). */
    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /** The teacher enters the room, starts the class, sends a message to all and stops the class. */
    @Test
    public void teacherStartsClassChatsAndStopsIt() throws Exception {
        logIn("1001", "王老师");
        final RoomMainActivity room = open("2001", "1001", "1", "1001").get();
        await(() -> room.flagReady);
        assertTrue(room.roomStatusButton.getVisibility() == View.VISIBLE);

        room.roomStatusButton.performClick();
        await(() -> RoomMainActivity.statusCallback.isStartClass());
        assertEquals(View.VISIBLE, room.findViewById(R.id.stop_class_button).getVisibility());

        // the chat server relays the message back to the room's chat list
        room.messageEdit.setText("同学们好");
        room.findViewById(R.id.sendMsg).performClick();
        await(() -> room.allMessages.size() > 0);
        assertEquals("同学们好", ((MessageBody.TxtMessage) room.allMessages.get(0)).msg);
        assertEquals(1, room.allMessageAdapter.getCount());

        room.findViewById(R.id.stop_class_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        await(() -> !RoomMainActivity.statusCallback.isStartClass());
        assertEquals(View.VISIBLE, room.roomStatusButton.getVisibility());
    }

    /**
     * A student who joined the class enters, raises a hand (shown at once, and the members' red
     * dot once the chat server has passed it round), and leaves with back.
     */
    @Test
    public void studentRaisesHandAndLeavesWithBack() throws Exception {
        logIn("1002", "小明");
        final RoomMainActivity room = open("2001", "1001", "1", "1002").get();
        await(() -> room.flagReady && room.roomMemberList.size() > 0);
        assertEquals(View.GONE, room.roomStatusButton.getVisibility());

        room.handLayout.performClick();
        assertEquals("", room.handLayout.getTag());
        assertEquals("1", room.roomTeacherCountText.getText().toString());
        await(() -> room.redDotUser.getVisibility() == View.VISIBLE);

        room.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(room.isFinishing());
    }

    /** A private room asks for its auth code; a wrong one is refused and the room stays closed. */
    @Test
    public void wrongAuthCodeKeepsTheRoomClosed() throws Exception {
        logIn("1002", "小明");
        final RoomMainActivity room = open("2002", "1001", "2", "1002").get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) room.findViewById(R.id.experience_layout_appointment_ed)).setText("1234");
        room.findViewById(R.id.experience_layout_appointment_button_sure).performClick();
        assertEquals("授权验证失败", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, room.findViewById(R.id.room_content).getVisibility());
        assertFalse(room.roomReady);
    }

    /**
     * Through the media and status units the room hears the native side: entering reports the
     * connection (11) and this user's entry (4), a class start is acknowledged, and a message to
     * all comes back to the room's message handler (73 turns the shared picture).
     */
    @Test
    public void mediaAndStatusUnitsReportBack() throws Exception {
        logIn("1001", "王老师");
        final RoomMainActivity room = open("2001", "1001", "1", "1001").get();
        await(() -> room.flagReady);
        final List<Integer> codes = new ArrayList<>();
        RoomMainActivity.mediaControl.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                codes.add(msg.what);
                codes.add(msg.arg1);
            }
        };
        RoomMainActivity.mediaControl.create(1, 0, 3, "{\"userId\":1001}", (short) 1, RoomMainActivity.mediaControl);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(11, 1, 4, 1001), codes);

        room.statusControl.startClass();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(RoomMainActivity.statusCallback.isStartClass());

        room.sendAllMessage("{\"typeId\":\"73\",\"content\":\"90\",\"sendUserId\":1001}", 44);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(90, room.currentRotation);
    }
}
