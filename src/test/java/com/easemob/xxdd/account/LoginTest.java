package com.easemob.xxdd.account;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.controller.Controller;
import com.easemob.xxdd.host.Host;

import org.junit.Test;

import java.util.concurrent.Callable;

/** J2: log in by password from the My tab. */
public class LoginTest extends AccountTest {

    @Test
    public void passwordLoginFromMyTabKeepsTheUserAndShowsThem() {
        Activity main = Host.launch();
        tap(main, R.id.tab05);
        tap(main, R.id.user_login);
        tap(main, R.id.login);
        assertEquals("名称不能为空", lastToast());
        type(main, R.id.user_name, "13800000002");
        type(main, R.id.passwd, "654321");
        tap(main, R.id.login);
        waitForToast("密码错误");
        type(main, R.id.passwd, "123456");
        tap(main, R.id.login);
        waitForText(main, R.id.user_name, "小明");
        assertEquals("13800000002", ((android.widget.TextView) top(main, R.id.user_phone)).getText().toString());
        assertEquals("1002", Controller.peekInstance().getmUserInfoController().getUserInfo().globalId);
        assertEquals(Controller.peekInstance().getmUserInfoController().getUserInfo().ticketId,
                main.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("ticketId", null));
    }

    @Test
    public void loginDialogInAClassSpaceLogsTheUserIn() {
        final Activity main = Host.launch();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView list = (RecyclerView) main.findViewById(R.id.class_info_list);
                return list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
            }
        });
        item((RecyclerView) main.findViewById(R.id.class_info_list), 0).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View b = top(main, R.id.yueke_button);
                return b != null && b.getVisibility() == View.VISIBLE;
            }
        });
        tap(main, R.id.yueke_button);
        ((TextView) dialog(main, R.id.userName)).setText("小明");
        ((TextView) dialog(main, R.id.passwd)).setText("123456");
        dialog(main, R.id.login).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Controller.peekInstance().getmUserInfoController().getLoginState();
            }
        });
        assertEquals("小明", Controller.peekInstance().getmUserInfoController().getUserInfo().nickName);
    }
}
