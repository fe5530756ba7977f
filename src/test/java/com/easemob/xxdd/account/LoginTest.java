/*
 * Drives two password-login journeys through the running app on the Robolectric host, using the
 * tap, type and wait helpers inherited from AccountTest. The first goes from the My tab's login
 * screen. It checks the empty-name and wrong-password refusals, then that a good login fills the
 * My screen, sets the controller's user and saves that user's ticketId in the "userinfo"
 * preferences. The second reaches the login dialog from the first class in the class list and
 * waits for the controller's login state to turn true.
 */
package com.easemob.xxdd.account;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.easemob.xxdd.R;
import com.easemob.xxdd.controller.Controller;
import com.easemob.xxdd.fragment.ClassIntroduceFragment;
import com.easemob.xxdd.fragment.LoginDialogFragment;
import com.easemob.xxdd.fragment.LoginForPasswordFragment;
import com.easemob.xxdd.fragment.MyInfoFragment;
import com.easemob.xxdd.host.Host;

import org.junit.Test;

/** J2: log in by password from the My tab, and in a class space. */
public class LoginTest extends AccountTest {

    @Test
    public void passwordLoginFromMyTabKeepsTheUserAndShowsThem() {
        Activity main = openLogin();
        assertOnScreen(onTop(main.findViewById(R.id.view_content)), R.id.toolbar_back, R.id.user_name, R.id.passwd, R.id.login);
        // Both fields are still empty, so the refusal is local and comes before any request, which
        // is why lastToast is read at once without waiting.
        tap(main, LoginForPasswordFragment.class, R.id.login);
        assertEquals("名称不能为空", lastToast());
        type(main, LoginForPasswordFragment.class, R.id.user_name, "13800000002");
        type(main, LoginForPasswordFragment.class, R.id.passwd, "654321");
        assertHidesTyping(on(main, LoginForPasswordFragment.class, R.id.passwd));
        tap(main, LoginForPasswordFragment.class, R.id.login);
        // A wrong password is only refused by the server, so its toast arrives asynchronously and
        // has to be awaited.
        waitForToast("密码错误");
        type(main, LoginForPasswordFragment.class, R.id.passwd, "123456");
        tap(main, LoginForPasswordFragment.class, R.id.login);
        waitForText(main, MyInfoFragment.class, R.id.user_name, "小明");
        assertEquals("13800000002", text(main, MyInfoFragment.class, R.id.user_phone));
        assertEquals("1002", Controller.peekInstance().getmUserInfoController().getUserInfo().globalId);
        // The ticketId held in memory and the one written to preferences must be the same value; a
        // login that updated only one of them fails here.
        assertEquals(Controller.peekInstance().getmUserInfoController().getUserInfo().ticketId,
                main.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("ticketId", null));
    }

    @Test
    public void loginDialogInAClassSpaceLogsTheUserIn() {
        final Activity main = Host.launch();
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.class_info_list);
        // The class list is filled from a server answer, so the test waits for at least one row
        // before clicking item 0.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        item(list, 0).performClick();
        // The booking button shows only once the class introduction screen has loaded its data.
        waitFor(() -> {
            View b = on(main, ClassIntroduceFragment.class, R.id.yueke_button);
            return b != null && b.getVisibility() == View.VISIBLE;
        });
        assertOnScreen(onTop(main.findViewById(R.id.view_content)), R.id.toolbar_back);
        tap(main, ClassIntroduceFragment.class, R.id.yueke_button);
        type(main, LoginDialogFragment.class, R.id.userName, "小明");
        type(main, LoginDialogFragment.class, R.id.passwd, "123456");
        assertHidesTyping(on(main, LoginDialogFragment.class, R.id.passwd));
        assertPanel(on(main, LoginDialogFragment.class, R.id.passwd));
        tap(main, LoginDialogFragment.class, R.id.login);
        // The login state changes only after the server answers, so the nickname is read after
        // that.
        waitFor(() -> Controller.peekInstance().getmUserInfoController().getLoginState());
        assertEquals("小明", Controller.peekInstance().getmUserInfoController().getUserInfo().nickName);
    }
}
