package com.easemob.xxdd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.easemob.xxdd.AppTest;
import com.easemob.xxdd.R;
import com.easemob.xxdd.host.Host;
import com.easemob.xxdd.util.HTTPUtil;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;

import java.util.Arrays;

/** J28: WeChat and QQ sign-in on the login screen, without the WeChat or QQ app. */
public class LoginActivityThirdPartyTest extends AppTest {

    /** The stored ticket has expired (the password was changed elsewhere): the start leads to the login screen. */
    @Test
    public void weChatAndQqLoginWithoutTheirAppsFail() throws Exception {
        Context app = Host.application();
        app.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit().putString("ticketId", currentTicket()).commit();
        HTTPUtil.httpost(app, app.getString(R.string.aas_ip) + "/service/user/updateUser",
                Arrays.asList(new BasicNameValuePair("globalId", "1002"), new BasicNameValuePair("userPwd", "654321")));
        Host.launch();
        Activity login = Host.follow();
        assertTrue(login instanceof LoginActivity);

        login.findViewById(R.id.wx_login).performClick();
        assertEquals("授权失败", lastToast());
        login.findViewById(R.id.qq_login).performClick();
        assertEquals("登录失败", lastToast());
    }

    private static String currentTicket() throws Exception {
        Context app = Host.application();
        return new org.json.JSONObject(HTTPUtil.httpost(app, app.getString(R.string.aas_ip) + "/service/user/login",
                Arrays.asList(new BasicNameValuePair("userName", "13800000002"), new BasicNameValuePair("userPwd", "123456"))))
                .getJSONObject("body").getString("ticketId");
    }
}
