/*
 * Follows registration from the login screen. It opens and leaves the user agreement, checks how
 * the two role tabs colour their backgrounds when picked, and rejects a phone number that is one
 * digit short before any code is sent. It then sends the SMS code, registers, and checks the new
 * user is logged in with that phone and the student role. lightness decodes the middle pixel of a
 * tab's bitmap background into a luminance from 0 to 1.
 */
package com.easemob.xxdd.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import com.easemob.xxdd.R;
import com.easemob.xxdd.controller.Controller;
import com.easemob.xxdd.fragment.LoginForPasswordFragment;
import com.easemob.xxdd.fragment.LoginRegistFragment;
import com.easemob.xxdd.fragment.MyInfoFragment;
import com.easemob.xxdd.fragment.RegistFragment;
import com.easemob.xxdd.fragment.UserAgreementFragment;
import com.easemob.xxdd.host.Host;

import org.junit.Test;

/** J3: register with the SMS code, read the agreement, then the automatic login. */
public class RegisterTest extends AccountTest {

    @Test
    public void registerWithTheSmsCodeLogsTheNewUserIn() {
        Activity main = openLogin();
        tap(main, LoginForPasswordFragment.class, R.id.regist);
        // The register screen must show its back, name and register controls within the visible
        // area of the screen on top.
        assertOnScreen(onTop(on(main, LoginRegistFragment.class, R.id.login_regist)), R.id.toolbar_back, R.id.user_name, R.id.regist);
        tap(main, RegistFragment.class, R.id.agreement_text);
        // More than 100 characters shows the agreement text was really loaded.
        assertTrue(text(main, UserAgreementFragment.class, R.id.userAgreement_context).length() > 100);
        main.onBackPressed();
        // Runs the pending back navigation before the register screen is touched again.
        Host.idle();
        // The unpicked tab's blue word lies on a light ground, the picked one is solid blue.
        tap(main, RegistFragment.class, R.id.regist_type2);
        // Picking tab 2 must leave tab 1 light, above 0.8, and make tab 2 dark, below 0.5; the
        // next lines check the reverse.
        assertTrue(lightness(main, R.id.regist_type1) > 0.8f && lightness(main, R.id.regist_type2) < 0.5f);
        tap(main, RegistFragment.class, R.id.regist_type1);
        assertTrue(lightness(main, R.id.regist_type2) > 0.8f && lightness(main, R.id.regist_type1) < 0.5f);
        type(main, RegistFragment.class, R.id.user_name, "1380000009");
        tap(main, RegistFragment.class, R.id.phone_auth_code);
        // The ten-digit number is refused locally, so the toast is read without waiting.
        assertEquals("手机号格式有误，请检查", lastToast());
        type(main, RegistFragment.class, R.id.user_name, "13800000099");
        tap(main, RegistFragment.class, R.id.phone_auth_code);
        waitForToast("发送成功");
        // The passwd field holds the SMS code here, and password holds the password.
        type(main, RegistFragment.class, R.id.passwd, backend.smsCode("13800000099"));
        type(main, RegistFragment.class, R.id.password, "abc123");
        assertHidesTyping(on(main, RegistFragment.class, R.id.password));
        tap(main, RegistFragment.class, R.id.regist);
        // A successful registration logs in automatically, and My shows the new phone.
        waitForText(main, MyInfoFragment.class, R.id.user_phone, "13800000099");
        // The new user gets the role from the tab picked last, regtype1.
        assertEquals("学生", Controller.peekInstance().getmUserInfoController().getUserInfo().roleName);
    }

    /** How light the middle of the tab's ground is. */
    private static float lightness(Activity main, int tab) {
        // The background must be a BitmapDrawable, or the cast fails.
        Bitmap ground = ((BitmapDrawable) on(main, RegistFragment.class, tab).getBackground()).getBitmap();
        // Samples the centre pixel, using integer halves of the width and height.
        return Color.luminance(ground.getPixel(ground.getWidth() / 2, ground.getHeight() / 2));
    }
}
