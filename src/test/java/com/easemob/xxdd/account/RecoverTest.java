package com.easemob.xxdd.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.easemob.xxdd.R;
import com.easemob.xxdd.Server;
import com.easemob.xxdd.fragment.ForgetPassWordFragment;
import com.easemob.xxdd.fragment.LoginForPasswordFragment;
import com.easemob.xxdd.fragment.LoginForPhoneFragment;
import com.easemob.xxdd.fragment.MyInfoFragment;

import org.junit.Test;

/** J4: log in by the SMS code, set a new password, and be logged in with it. */
public class RecoverTest extends AccountTest {

    /** The user logs in by the SMS code of 小明's phone, which opens the screen of the new password. */
    private Activity openNewPassword() {
        Activity main = openLogin();
        tap(main, LoginForPasswordFragment.class, R.id.change_login);
        type(main, LoginForPhoneFragment.class, R.id.user_name, "13800000002");
        tap(main, LoginForPhoneFragment.class, R.id.phone_auth_code);
        waitForToast("发送成功");
        type(main, LoginForPhoneFragment.class, R.id.passwd, backend.smsCode("13800000002"));
        tap(main, LoginForPhoneFragment.class, R.id.login);
        waitFor(() -> on(main, ForgetPassWordFragment.class, R.id.sure) != null);
        return main;
    }

    @Test
    public void smsCodeLeadsToANewPasswordAndTheLogin() throws Exception {
        Activity main = openNewPassword();
        type(main, ForgetPassWordFragment.class, R.id.password, "abc123");
        type(main, ForgetPassWordFragment.class, R.id.re_passwd, "abc124");
        assertHidesTyping(on(main, ForgetPassWordFragment.class, R.id.password), on(main, ForgetPassWordFragment.class, R.id.re_passwd));
        tap(main, ForgetPassWordFragment.class, R.id.sure);
        assertEquals("两次密码不一致，请检查", lastToast());
        type(main, ForgetPassWordFragment.class, R.id.re_passwd, "abc123");
        tap(main, ForgetPassWordFragment.class, R.id.sure);
        waitForText(main, MyInfoFragment.class, R.id.user_name, "小明");
        assertEquals(0, serverLogin("13800000002", "abc123").getInt("code"));
    }

    /** The password changed on another device meanwhile: the server refuses the new one, and the screen says so. */
    @Test
    public void aRefusedNewPasswordIsNotReportedAsChanged() throws Exception {
        Activity main = openNewPassword();
        String ticket = serverLogin("13800000002", "123456").getJSONObject("body").getString("ticketId");
        Server.post("user/updateUser", "ticketId", ticket, "globalId", "1002", "userPwd", "xyz789");
        type(main, ForgetPassWordFragment.class, R.id.password, "abc123");
        type(main, ForgetPassWordFragment.class, R.id.re_passwd, "abc123");
        tap(main, ForgetPassWordFragment.class, R.id.sure);
        waitForToast("用户验证失败！");
        assertFalse(toastShown("修改成功"));
    }
}
