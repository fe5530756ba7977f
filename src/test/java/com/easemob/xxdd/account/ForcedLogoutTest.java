/*
 * Drives the legacy screens that take over after this device is logged out by the same user
 * logging in elsewhere. forcedOut logs the student in, waits until the chat server records the
 * join, then logs in and joins the public room as that user from a second client; the app answers
 * by opening the legacy login. From there the tests cover login refusals, the drawer, settings and
 * switching between saved accounts, password recovery and registration with captcha sliders and
 * SMS codes, the security centre and the parent's child page. Each test checks what it saved by
 * logging in to the server directly.
 */
package com.easemob.xxdd.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.easemob.xxdd.JoinPublicRoomChat;
import com.easemob.xxdd.R;
import com.easemob.xxdd.Server;
import com.easemob.xxdd.activity.AgreementActivity;
import com.easemob.xxdd.activity.AqzxActivity;
import com.easemob.xxdd.activity.LoginActivity;
import com.easemob.xxdd.activity.MainActivity2;
import com.easemob.xxdd.activity.SystemActivity;
import com.easemob.xxdd.activity.WdhzActivity;
import com.easemob.xxdd.activity.ZhglActivity;
import com.easemob.xxdd.host.Host;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;

import static org.robolectric.Shadows.shadowOf;

/**
 * J30: a second login of the same user elsewhere logs the first out to the legacy login screen,
 * and the legacy screens work from there.
 */
public class ForcedLogoutTest extends AccountTest {

    /** Logged in as the student, the user is logged out by a login elsewhere; the legacy login opens. */
    Activity forcedOut() throws Exception {
        // The student's id on the server is 1002, the id the chat record is searched for below.
        startLoggedIn("13800000002");
        // This device is in the public room once its join message is on the server.
        waitFor(() -> Server.post(R.string.cs_ip, "chatRecord/getChatRecord", "chatRoomId", "100000").toString().contains("1002"));
        // The other device: its login, then its own app joining the chat server as this user.
        serverLogin("13800000002", "123456");
        // A second chat client that joins the public room under the same id, which is what makes
        // the app log this device out.
        JoinPublicRoomChat elsewhere = new JoinPublicRoomChat();
        elsewhere.message = "elsewhere";
        elsewhere.joinPublicRoom("1002");
        try {
            // follow returns the activity that the logout started, the legacy login screen.
            return Host.follow();
        } finally {
            // The second client is torn down whether or not follow returns.
            elsewhere.Destory();
        }
    }

    /** The legacy login: name and password, then the legacy main screen. */
    static Activity legacyLogin(Activity login, String name) {
        ((TextView) login.findViewById(R.id.username)).setText(name);
        ((TextView) login.findViewById(R.id.password)).setText("123456");
        // The password field has to mask what is typed.
        assertHidesTyping(login.findViewById(R.id.password));
        login.findViewById(R.id.button1).performClick();
        // The main screen that the login starts.
        return Host.follow();
    }

    /** The legacy main screen's drawer, opened by the user's picture in its title. */
    static void openDrawer(Activity main2) {
        main2.findViewById(R.id.main_fragment_title_user_image).performClick();
        // Lets the click's posted work run so the drawer starts opening.
        Host.idle();
    }

    @Test
    public void aLoginElsewhereLogsThisDeviceOutAndTheLegacyScreensTakeOver() throws Exception {
        Activity login = forcedOut();
        assertTrue(login instanceof LoginActivity);
        assertOnScreen(login.getWindow().getDecorView(), R.id.passwd_remeber, R.id.username, R.id.password, R.id.agreement_link,
                R.id.login_registered, R.id.login_back_pwd, R.id.wx_login, R.id.qq_login);
        login.findViewById(R.id.agreement_link).performClick();
        assertTrue(Host.follow() instanceof AgreementActivity);
        // The toast says why this device was logged out.
        assertTrue(toastShown("您的账号已在其他设备上登录，如有异常，请及时修改密码"));
        // The stored ticket is gone; the empty default lets both a removed key and an emptied
        // value pass.
        assertEquals("", login.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("ticketId", ""));
        login.findViewById(R.id.button1).performClick();
        // With no user name the screen refuses before posting anything.
        assertEquals("请输入用户名", lastToast());
        // A wrong password: the login screen says why the server refused it.
        fill(login, R.id.username, "13800000002");
        fill(login, R.id.password, "654321");
        login.findViewById(R.id.button1).performClick();
        // The refusal comes from the server's answer, so the test waits for the toast instead of
        // reading the last one.
        waitForToast("密码错误");

        Activity main2 = legacyLogin(login, "13800000002");
        assertEquals(MainActivity2.class, main2.getClass());
        openDrawer(main2);
        // the drawer's slide ends
        ((DrawerLayout) main2.findViewById(R.id.main_fragment_dl)).openDrawer(Gravity.START, false);
        Host.idle();
        assertOnScreen(main2.getWindow().getDecorView(), R.id.main_fragment_fl, R.id.drawer_child_edit, R.id.drawer_child_edit_word, R.id.drawer_child_system,
                R.id.drawer_child_exit, R.id.drawer_child_lv);
        assertEquals("小明", ((TextView) main2.findViewById(R.id.drawer_child_userName)).getText().toString());
        main2.findViewById(R.id.drawer_child_system).performClick();
        Activity system = Host.follow();
        assertTrue(system instanceof SystemActivity);
        assertOnScreen(system.getWindow().getDecorView(), R.id.set_auido_model, R.id.passwd_remeber, R.id.gy, R.id.zhgl, R.id.set_updata);
        system.findViewById(R.id.zhgl).performClick();
        Activity accounts = Host.follow();
        assertOnScreen(accounts.getWindow().getDecorView(), R.id.aqzx, R.id.set_add_user);
        // Another account is added through the login screen, then the saved accounts switch back.
        accounts.findViewById(R.id.set_add_user).performClick();
        // The account screen's add button leads to the legacy login; logging in as the parent adds
        // a second saved account.
        main2 = legacyLogin(Host.follow(), "13800000003");
        openDrawer(main2);
        main2.findViewById(R.id.drawer_child_system).performClick();
        Host.follow().findViewById(R.id.zhgl).performClick();
        accounts = Host.follow();
        assertTrue(accounts instanceof ZhglActivity);
        ListView list = (ListView) accounts.findViewById(R.id.lv);
        // Two saved accounts, the student's and the parent's.
        assertEquals(2, list.getAdapter().getCount());
        // Row 0 holds the account that logged in first.
        assertEquals("小明", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.name)).getText().toString());
        // Tapping row 0 switches back to the student, whose id 1002 is saved again.
        list.performItemClick(null, 0, 0);
        main2 = Host.follow();
        assertTrue(main2 instanceof MainActivity2);
        assertTrue(toastShown("登陆成功"));
        assertEquals("1002", accounts.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("globalId", ""));
        // The drawer renames the user; a nickname may have ten characters.
        openDrawer(main2);
        main2.findViewById(R.id.drawer_child_edit).performClick();
        // Ten characters, the length the nickname may have.
        fill(main2, R.id.drawer_child_userNameEdit, "一二三四五六七八九十");
        main2.findViewById(R.id.drawer_child_savauserNameBtn).performClick();
        assertEquals("一二三四五六七八九十", ((TextView) main2.findViewById(R.id.drawer_child_userName)).getText().toString());
    }

    /** The user slides the captcha to its end, as the legacy screens ask before a code is sent. */
    private static void slide(Activity screen, int id) {
        SeekBar bar = (SeekBar) screen.findViewById(id);
        // Progress at its maximum stands for the thumb dragged to the end.
        bar.setProgress(bar.getMax());
    }

    private static void fill(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** For each view, the words about a phone that the user reads nearest over it (- for none). */
    private static String wordsOver(Activity screen, int... ids) {
        Host.idle();
        java.util.ArrayList<View> words = new java.util.ArrayList<>();
        // Collects every view whose text contains 手机.
        screen.getWindow().getDecorView().findViewsWithText(words, "手机", View.FIND_VIEWS_WITH_TEXT);
        StringBuilder read = new StringBuilder();
        for (int id : ids) {
            View over = null;
            for (View w : words) {
                // A word counts if it lies wholly above the view; among those, the one whose top
                // is lowest wins: words with tops 100 and 300 over a view whose top is 400 give
                // the one at 300.
                if (frame(w).bottom <= frame(screen.findViewById(id)).top && (over == null || frame(w).top > frame(over).top)) {
                    over = w;
                }
            }
            // Each entry is preceded by a space; trim drops the leading one, so views with words
            // 原手机号 and none read "原手机号 -".
            read.append(over == null ? " -" : " " + ((TextView) over).getText());
        }
        return read.toString().trim();
    }

    @Test
    public void legacyPasswordRecoveryThenRegistration() throws Exception {
        Activity login = forcedOut();
        login.findViewById(R.id.login_back_pwd).performClick();
        Activity one = Host.follow();
        fill(one, R.id.phone, "13800000002");
        assertEquals(SLIDE_HINT, text(one, R.id.tv_seekBar));
        slide(one, R.id.sb_seekBar);
        // Once slid, the slider's word reads 完成验证 and lies within the bar.
        assertTrue(wordOverBar(one, R.id.sb_seekBar, R.id.sb_seekBar, R.id.tv_seekBar));
        one.findViewById(R.id.back_pwd_put_code).performClick();
        assertEquals("发送成功", lastToast());
        // The code button counts down in grey, then reads red again.
        TextView codeButton = (TextView) one.findViewById(R.id.back_pwd_put_code);
        Host.idle();
        // Grey while the code button counts down.
        assertEquals(0xff969696, codeButton.getCurrentTextColor());
        // Moves the main looper's clock on 121 seconds, running the countdown's posted ticks
        // without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        assertEquals(0xfff30008, codeButton.getCurrentTextColor());
        fill(one, R.id.code, backend.smsCode("13800000002"));
        one.findViewById(R.id.back_pwd_next).performClick();
        Activity two = Host.follow();
        fill(two, R.id.pwd, "abc123");
        fill(two, R.id.repwd, "abc124");
        assertHidesTyping(two.findViewById(R.id.pwd), two.findViewById(R.id.repwd));
        two.findViewById(R.id.back_pwd_update).performClick();
        // The two passwords differ by one character, so the screen refuses them.
        assertEquals("密码不一致", lastToast());
        fill(two, R.id.repwd, "abc123");
        two.findViewById(R.id.back_pwd_update).performClick();
        assertEquals("修改成功", lastToast());
        // Code 0 means the server accepted the login, so the new password was stored.
        assertEquals(0, serverLogin("13800000002", "abc123").getInt("code"));

        // The activity followed here is a login screen, since it holds the register link.
        Host.follow().findViewById(R.id.login_registered).performClick();
        Activity register = Host.follow();
        register.findViewById(R.id.agreement_link).performClick();
        assertTrue(Host.follow() instanceof AgreementActivity);
        register.findViewById(R.id.cb1).performClick();
        fill(register, R.id.nickname, "小红");
        fill(register, R.id.phone, "13800000077");
        assertEquals(SLIDE_HINT, text(register, R.id.tv_seekBar));
        slide(register, R.id.sb_seekBar);
        assertTrue(wordOverBar(register, R.id.sb_seekBar, R.id.sb_seekBar, R.id.tv_seekBar));
        register.findViewById(R.id.register_send_code).performClick();
        fill(register, R.id.phoneCode, backend.smsCode("13800000077"));
        fill(register, R.id.pwd, "abc123");
        fill(register, R.id.repwd, "abc123");
        assertHidesTyping(register.findViewById(R.id.pwd), register.findViewById(R.id.repwd));
        register.findViewById(R.id.register_city).performClick();
        View wheels = shadowOf(Host.application()).getLatestPopupWindow().getContentView();
        // Two rows up on a wheel showing seven moves the province two entries later; the city
        // wheel keeps its first entry, giving the city checked below.
        drag(wheels.findViewById(R.id.provinceView), -2, 7);
        wheels.findViewById(R.id.btn_myinfo_sure).performClick();
        assertEquals("江苏省-南京市", ((TextView) register.findViewById(R.id.register_city)).getText().toString());
        fill(register, R.id.register_school, "第三中学");
        fill(register, R.id.register_class, "一班");
        assertOnScreen(register.getWindow().getDecorView(), R.id.register_next);
        register.findViewById(R.id.register_next).performClick();
        assertTrue(Host.follow() instanceof MainActivity2);
        assertTrue(toastShown("注册成功"));
        // The chosen city reached the server with the new account.
        assertEquals("江苏省-南京市", serverLogin("13800000077", "abc123").getJSONObject("body").getString("city"));
    }

    /** What a slider's word reads before it is slid. */
    private static final String SLIDE_HINT = "请按住滑块，拖动到最右边";

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Whether the slider's 完成验证 lies over its bar, within the holder. */
    private static boolean wordOverBar(Activity screen, int holder, int bar, int word) {
        Host.idle();
        TextView w = (TextView) screen.findViewById(word);
        // The word has to read 完成验证, be shown, and lie inside both the holder and the bar.
        return "完成验证".equals(w.getText().toString()) && w.isShown()
                && frame(screen.findViewById(holder)).contains(frame(w)) && frame(screen.findViewById(bar)).contains(frame(w));
    }

    /** The drawer's menu entry at this position, tapped. */
    private static Activity menu(Activity main2, int position) {
        openDrawer(main2);
        ListView list = (ListView) main2.findViewById(R.id.drawer_child_lv);
        // The adapter's view for that position is passed along, and the position also serves as
        // the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return Host.follow();
    }

    @Test
    public void legacySecurityCentreAndTheParentsChild() throws Exception {
        Activity main2 = legacyLogin(forcedOut(), "13800000003");
        // Entry 2 of the drawer's menu opens the security centre.
        Activity security = menu(main2, 2);
        assertTrue(security instanceof AqzxActivity);
        assertOnScreen(security.getWindow().getDecorView(), R.id.oldCode, R.id.newCode, R.id.aqzx_update_user, R.id.aqzx_up_phone);
        // With a new number and both codes typed, each phone's field, code button and code field stand under its own words.
        fill(security, R.id.newPhoneTxt, "13900000003");
        fill(security, R.id.oldCode, "1234");
        fill(security, R.id.newCode, "5678");
        // Each phone's field, code button and code field read the label nearest above them, so the
        // old number's three views and the new number's three views pair up as listed.
        assertEquals("原手机号 原手机号 原手机验证码 新手机号 新手机号 新手机验证码",
                wordsOver(security, R.id.oldPhoneTxt, R.id.oldPhoneBtn, R.id.oldCode, R.id.newPhoneTxt, R.id.newPhoneBtn, R.id.newCode));
        // Each bar reads its hint until slid; slid to its end, it says 完成验证 over itself, in the holder that the screen shows.
        assertEquals(SLIDE_HINT + SLIDE_HINT, text(security, R.id.tv_seekBar) + text(security, R.id.tv_seekBar_1));
        slide(security, R.id.sb_seekBar);
        slide(security, R.id.sb_seekBar_1);
        assertTrue(wordOverBar(security, R.id.seekBar_rl, R.id.sb_seekBar, R.id.tv_seekBar));
        assertTrue(wordOverBar(security, R.id.seekBar_rl1, R.id.sb_seekBar_1, R.id.tv_seekBar_1));
        fill(security, R.id.yPwd, "123456");
        fill(security, R.id.newPwd, "abc123");
        fill(security, R.id.rePwd, "abc123");
        assertHidesTyping(security.findViewById(R.id.yPwd), security.findViewById(R.id.newPwd), security.findViewById(R.id.rePwd));
        security.findViewById(R.id.aqzx_update_user).performClick();
        assertEquals("修改密码成功", lastToast());
        // The parent's new password is accepted by the server.
        assertEquals(0, serverLogin("13800000003", "abc123").getInt("code"));

        // Entry 6 of the drawer's menu opens the parent's child page.
        Activity child = menu(main2, 6);
        assertTrue(child instanceof WdhzActivity);
        assertEquals("小明", ((TextView) child.findViewById(R.id.nickName)).getText().toString());
        child.findViewById(R.id.register_city).performClick();
        View wheels = shadowOf(Host.application()).getLatestPopupWindow().getContentView();
        // Province four entries later and city one later give the city checked at the end of the
        // test.
        drag(wheels.findViewById(R.id.provinceView), -4, 7);
        drag(wheels.findViewById(R.id.cityView), -1, 7);
        wheels.findViewById(R.id.btn_myinfo_sure).performClick();
        fill(child, R.id.register_class, "五班");
        // 初三 is of 初中
        Spinner grade = (Spinner) child.findViewById(R.id.gradeSpinner);
        assertEquals("初二", grade.getSelectedItem().toString());
        // Picked by its text rather than its index, so the order of the grades does not matter.
        for (int i = 0; i < grade.getCount(); i++) {
            if ("初三".equals(grade.getItemAtPosition(i).toString())) {
                grade.setSelection(i);
            }
        }
        // Lets the grade spinner's selection reach the level spinner, which follows the grade.
        Host.idle();
        assertEquals("初中", ((Spinner) child.findViewById(R.id.levelSpinner)).getSelectedItem().toString());
        child.findViewById(R.id.wdhz_save).performClick();
        assertEquals("保存成功", lastToast());
        // Logging in as the student reads back what the parent saved for the child.
        JSONObject stored = serverLogin("13800000002", "123456").getJSONObject("body");
        assertEquals("广东省-深圳市|五班|初三", stored.getString("city") + "|" + stored.getString("className") + "|" + stored.getString("grade"));
    }
}
