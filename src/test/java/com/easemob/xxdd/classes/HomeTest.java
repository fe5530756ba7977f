package com.easemob.xxdd.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.host.Host;

import org.json.JSONObject;
import org.junit.Test;

/** The home tabs: browsing, the paid and the free sign-ups, search. */
public class HomeTest extends ClassJobTest {

    /** J5: the default tab lists the server's small classes; the grade filter and pull to refresh reload them. */
    @Test
    public void browseTheHomeTab() throws Exception {
        Activity main = Host.launch();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.class_info_list);
        waitRows(list, "初一语文小班", "初三物理小班");
        assertEquals(3, ((ViewPager) main.findViewById(R.id.im)).getAdapter().getCount());
        ((Spinner) main.findViewById(R.id.main_grade)).setSelection(7);
        waitRows(list, "初一语文小班|共2课时|剩余30个名额|200.0星豆");
        server(R.string.bss_ip, "room/updateRoom", "roomId", "2003", "roomName", "初一语文阅读班");
        pull(main.findViewById(R.id.swipe_refresh));
        waitRows(list, "初一语文阅读班");
    }

    /** J6: a student signs up for 3 hours of 1V1 with the 200-bean coupon, paid from the balance; the homework-help tab reads. */
    @Test
    public void signUpForOneToOneWithACoupon() throws Exception {
        Activity main = startLoggedIn("13800000002");
        main.findViewById(R.id.tab02).performClick();
        waitShown(main, "精心设计 名师领衔");
        tap(main.findViewById(R.id.one_one_baoming));
        View apply = dialog();
        type(apply.findViewById(R.id.et1), "3");
        assertEquals("总价:300星豆", ((TextView) apply.findViewById(R.id.tv2)).getText().toString());
        final Spinner coupons = (Spinner) apply.findViewById(R.id.sp2);
        waitFor(() -> coupons.getCount() == 2);
        pick(coupons, 1);
        tap(apply.findViewById(R.id.bt2));
        waitToast("报名成功,课程顾问正在为您匹配老师");
        JSONObject me = server(R.string.aas_ip, "user/login", "userName", "13800000002", "userPwd", "123456").getJSONObject("body");
        assertEquals(400.0, me.getDouble("money"), 0);
        assertTrue(shows(dialog(), "已支付报名费用"));
        main.findViewById(R.id.tab03).performClick();
        waitShown(main, "青禾在线作业辅导");
    }
}
