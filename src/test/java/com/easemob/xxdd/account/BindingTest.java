package com.easemob.xxdd.account;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.fragment.ApplyBindingDialogFragment;
import com.easemob.xxdd.fragment.MyChildOrPrentFragment;
import com.easemob.xxdd.fragment.MyInfoFragment;

import org.junit.Test;

/** J24: a child asks to bind a parent, the parent agrees, and the binding is undone. */
public class BindingTest extends AccountTest {

    /** The user's "my parent" / "my child" screen, from the menu of the My tab. */
    private Activity bindingScreen(String phone, final String title) throws Exception {
        final Activity main = startLoggedIn(phone);
        main.findViewById(R.id.tab05).performClick();
        // Entry 5 of the My tab's menu opens the binding screen; item lays the list out at phone
        // size so a view exists at that position.
        item((RecyclerView) on(main, MyInfoFragment.class, R.id.user_info_recy), 5).performClick();
        waitFor(() -> title.equals(text(main, MyChildOrPrentFragment.class, R.id.child_prent_title)));
        return main;
    }

    @Test
    public void childAppliesParentAgreesThenUnbinds() throws Exception {
        Activity child = bindingScreen("13800000002", "未绑定");
        type(child, MyChildOrPrentFragment.class, R.id.name_et, "小明家长");
        // Ten digits, one short, so the screen refuses the number with a toast.
        type(child, MyChildOrPrentFragment.class, R.id.phone_et, "1380000000");
        tap(child, MyChildOrPrentFragment.class, R.id.sure);
        assertEquals("手机号格式有误，请检查", lastToast());
        type(child, MyChildOrPrentFragment.class, R.id.phone_et, "13800000003");
        tap(child, MyChildOrPrentFragment.class, R.id.sure);
        waitFor(() -> "待审核".equals(text(child, MyChildOrPrentFragment.class, R.id.child_prent_title)));
        assertEquals("取消申请", text(child, MyChildOrPrentFragment.class, R.id.sure));

        // While the child's request is pending, the parent's binding screen opens with the request
        // dialog on top of it.
        final Activity parent = bindingScreen("13800000003", "未绑定");
        assertEquals("你的孩子:“小明”手机号：“13800000002”",
                ((TextView) on(parent, ApplyBindingDialogFragment.class, R.id.textView3)).getText().toString());
        assertPanel(on(parent, ApplyBindingDialogFragment.class, R.id.button2));
        tap(parent, ApplyBindingDialogFragment.class, R.id.button2);
        waitFor(() -> "已绑定".equals(text(parent, MyChildOrPrentFragment.class, R.id.child_prent_title)));
        // Once bound, the name field shows the bound child's name rather than what was typed.
        assertEquals("小明", text(parent, MyChildOrPrentFragment.class, R.id.name_et));

        tap(parent, MyChildOrPrentFragment.class, R.id.sure);
        waitFor(() -> "未绑定".equals(text(parent, MyChildOrPrentFragment.class, R.id.child_prent_title)));
        // Opening the child's screen as well checks that the unbinding reached the child's side
        // too.
        bindingScreen("13800000002", "未绑定");
    }
}
