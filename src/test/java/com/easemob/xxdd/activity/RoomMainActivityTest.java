package com.easemob.xxdd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.easemob.xxdd.R;
import com.easemob.xxdd.chat.MessageBody;
import com.easemob.xxdd.model.data.RoomInfoData2;
import com.easemob.xxdd.stub.StubServers;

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
}
