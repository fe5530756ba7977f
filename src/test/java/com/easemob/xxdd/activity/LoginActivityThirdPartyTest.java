package com.easemob.xxdd.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.easemob.xxdd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** WeChat and QQ sign-in without the WeChat or QQ app end in the screen's own failure branch. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityThirdPartyTest {

    private LoginActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("IsAutoLogin", 7);
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    @Test
    public void weChatLoginWithoutWeChatFails() {
        start().WXLogin(null);
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void qqLoginWithoutQqFails() {
        start().QQLogin(null);
        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.text);
        assertEquals("登录失败", text.getText().toString());
    }
}
