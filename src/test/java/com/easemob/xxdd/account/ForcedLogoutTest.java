package com.easemob.xxdd.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.easemob.xxdd.JoinPublicRoomChat;
import com.easemob.xxdd.activity.LoginActivity;
import com.easemob.xxdd.host.Host;

import org.junit.Test;

/** J30: a second login of the same user elsewhere logs the first out to the legacy login screen. */
public class ForcedLogoutTest extends AccountTest {

    @Test
    public void aLoginElsewhereLogsThisDeviceOut() throws Exception {
        Activity main = startLoggedIn("13800000002");
        // This device is in the public room once its join message is on the server.
        waitFor(() -> server("chatRecord/getChatRecord", "chatRoomId", "100000").contains("1002"));
        // The other device: its login, then its own app joining the chat server as this user.
        serverLogin("13800000002", "123456");
        JoinPublicRoomChat elsewhere = new JoinPublicRoomChat();
        elsewhere.message = "elsewhere";
        elsewhere.joinPublicRoom("1002");
        try {
            Activity login = Host.follow();
            assertTrue(login instanceof LoginActivity);
            assertTrue(toastShown("您的账号已在其他设备上登录，如有异常，请及时修改密码"));
            assertEquals("", main.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("ticketId", ""));
        } finally {
            elsewhere.Destory();
        }
    }
}
