package com.easemob.xxdd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.AdapterView;
import android.widget.EditText;

import com.easemob.xxdd.AppTest;
import com.easemob.xxdd.R;
import com.easemob.xxdd.Server;
import com.easemob.xxdd.host.Host;

import org.junit.Test;

import java.util.concurrent.Callable;

/** J28: WeChat and QQ sign-in on the login screen and the room's share, without the WeChat or QQ app. */
public class LoginActivityThirdPartyTest extends AppTest {

    /** The stored ticket of 1002 has expired (the password was changed elsewhere): the start leads to the login screen. */
    static LoginActivity loginScreenAfterTheTicketExpired() throws Exception {
        Context app = Host.application();
        String ticket = Server.post("user/login", "userName", "13800000002", "userPwd", "123456")
                .getJSONObject("body").getString("ticketId");
        app.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit().putString("ticketId", ticket).commit();
        Server.post("user/updateUser", "globalId", "1002", "userPwd", "654321");
        // the launcher opens the main screen too, and the login screen over it, in either order
        Activity first = Host.launch();
        return first instanceof LoginActivity ? (LoginActivity) first : Host.followTo(LoginActivity.class);
    }

    /** Signs in on the login screen, which leads to the legacy main screen (past a main screen that the launcher opened late). */
    static Activity signIn(Activity login) {
        ((EditText) login.findViewById(R.id.username)).setText("13800000002");
        ((EditText) login.findViewById(R.id.password)).setText("654321");
        login.findViewById(R.id.button1).performClick();
        return Host.followTo(MainActivity2.class);
    }

    /** Enters a room from the legacy main screen's recommended classes (position 2 is the first). */
    static RoomMainActivity enterRoom(final Activity main, final int position) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.choiseness_gv);
                return grid != null && grid.getAdapter() != null && grid.getAdapter().getCount() > position;
            }
        });
        ((AdapterView<?>) main.findViewById(R.id.choiseness_gv)).performItemClick(null, position, 0);
        return (RoomMainActivity) Host.follow();
    }

    /** Waits until the room has bound its buttons (once its data has come). */
    static void waitForControls(final RoomMainActivity room) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return room.findViewById(R.id.fx_layout).hasOnClickListeners();
            }
        });
    }

    @Test
    public void weChatAndQqLoginAndTheRoomsShareWithoutTheirAppsFail() throws Exception {
        LoginActivity login = loginScreenAfterTheTicketExpired();
        login.findViewById(R.id.wx_login).performClick();
        assertEquals("授权失败", lastToast());
        login.findViewById(R.id.qq_login).performClick();
        assertEquals("登录失败", lastToast());

        RoomMainActivity room = enterRoom(signIn(login), 2);
        waitForControls(room);
        room.findViewById(R.id.fx_layout).performClick();
        assertTrue(room.popupWindowA.isShowing());
        room.popupWindowA.getContentView().findViewById(R.id.teacher_share_wx).performClick();
        assertEquals("未检测到手机中有相应的分享应用，请登录后在分享", lastToast());
    }
}
