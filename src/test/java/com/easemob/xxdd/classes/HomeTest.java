package com.easemob.xxdd.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.Server;
import com.easemob.xxdd.host.Host;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;

/** The home tabs: browsing, the paid and the free sign-ups, search. */
public class HomeTest extends ClassJobTest {

    /** J5: the default tab lists the server's small classes; the grade filter and pull to refresh reload them. */
    @Test
    public void browseTheHomeTab() throws Exception {
        Activity main = Host.launch();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.class_info_list);
        waitRows(list, "初一语文小班", "初三物理小班");
        assertEquals("消息", ((TextView) main.findViewById(R.id.toolbar_back)).getText().toString());   // it opens the messages, or the login
        assertFalse(main.findViewById(R.id.click).isShown());   // 更多 does nothing here
        assertEquals(3, ((ViewPager) main.findViewById(R.id.im)).getAdapter().getCount());
        pick(main.findViewById(R.id.main_grade), 7);
        waitRows(list, "初一语文小班|共2课时|剩余30个名额|200.0星豆");
        Server.post(R.string.bss_ip, "room/updateRoom", "roomId", "2003", "roomName", "初一语文阅读班");
        pull(main.findViewById(R.id.swipe_refresh));
        waitRows(list, "初一语文阅读班");
    }

    /** J6: a student signs up for 3 hours of 1V1 with the 200-bean coupon, paid from the balance; the homework-help tab reads. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")   // the start program's phone screen, where the page's rows are measured
    public void signUpForOneToOneWithACoupon() throws Exception {
        Activity main = startLoggedIn("13800000002");
        tap(main.findViewById(R.id.tab02));
        waitShown(main, "精心设计 名师领衔");
        // the strip of the four pages takes its row's height, the pager the rest
        ViewGroup strip = (ViewGroup) main.findViewById(R.id.recyc);
        View pager = main.findViewById(R.id.viewPage);
        assertEquals(((View) pager.getParent()).getHeight() - main.findViewById(R.id.gg).getHeight() - strip.getChildAt(0).getHeight(), pager.getHeight());
        assertOnScreen(main.findViewById(R.id.viewPage), R.id.one_one_username, R.id.one_one_phone, R.id.one_one_grade, R.id.one_one_shiting, R.id.one_one_baoming);
        tap(main.findViewById(R.id.one_one_baoming));
        View apply = dialog();
        type(apply.findViewById(R.id.et1), "3");
        assertEquals("总价:300星豆", ((TextView) apply.findViewById(R.id.tv2)).getText().toString());
        final Spinner coupons = (Spinner) apply.findViewById(R.id.sp2);
        waitFor(() -> coupons.getCount() == 2);
        pick(coupons, 1);
        tap(apply.findViewById(R.id.bt2));
        waitForToast("报名成功,课程顾问正在为您匹配老师");
        JSONObject me = Server.post(R.string.aas_ip, "user/login", "userName", "13800000002", "userPwd", "123456").getJSONObject("body");
        assertEquals(400.0, me.getDouble("money"), 0);
        assertTrue(shows(dialog(), "已支付报名费用"));
        tap(main.findViewById(R.id.tab03));
        waitShown(main, "青禾在线作业辅导");
        assertOnScreen((View) visible(main, R.id.home_help_recyc).getParent(), R.id.one_one_username, R.id.one_one_phone, R.id.one_one_grade, R.id.one_one_baoming);
        // Homework help for 三年级: the grade goes out as the 1V1 form sends its first grade, the position + 2.
        pick(visible(main, R.id.one_one_grade), 2);
        tap(visible(main, R.id.one_one_baoming));
        tap(dialog().findViewById(R.id.bt2));
        waitForToast("报名成功,课程顾问正在为您匹配老师");
        assertEquals("2 4", grades("userApplies"));
    }

    /** The grades of the sign-ups that the server stored in the table, oldest first. */
    private static String grades(String table) {
        StringBuilder grades = new StringBuilder();
        for (com.google.gson.JsonObject apply : Server.stored(table)) {
            grades.append(grades.length() == 0 ? "" : " ").append(apply.get("grade").getAsString());
        }
        return grades.toString();
    }

    /** J7: the free trial sign-up, on the banner's landing pages and in the 1V1 tab's dialog. */
    @Test
    public void freeTrialSignUp() throws Exception {
        Activity main = Host.launch();
        tapPage((ViewPager) main.findViewById(R.id.im), 1);
        Activity banner1 = Host.follow();
        waitShown(banner1, "学力诊断");
        // Five experts three quarters of the screen wide each, in a row; a drag to the left shows the last ones.
        ViewGroup experts = (ViewGroup) banner1.findViewById(R.id.rv_expert);
        assertEquals(2, experts.getChildCount());
        TextView about = (TextView) experts.getChildAt(0).findViewById(R.id.description);
        assertTrue(about.getHeight() >= about.getLineHeight());   // the picture leaves room for the title and text
        assertEquals(240, experts.getChildAt(1).getLeft());
        drag(experts, -experts.getWidth() * 3);
        assertEquals(3 * 240 - (5 * 240 - 320), experts.getChildAt(0).getLeft());
        assertEquals(320, experts.getChildAt(experts.getChildCount() - 1).getRight());
        type(banner1.findViewById(R.id.userName), "小红");
        type(banner1.findViewById(R.id.userPassword), "13900000009");
        pick(banner1.findViewById(R.id.spinnerGrade), 2);
        tap(banner1.findViewById(R.id.receiveSoon));
        waitForToast("报名成功,课程顾问正在为您匹配老师");
        tap(banner1.findViewById(R.id.toolbar_back));
        tapPage((ViewPager) main.findViewById(R.id.im), 2);
        Activity banner2 = Host.follow();
        // Cards as wide as their words; a drag to the left shows the last teacher.
        drag(banner2.findViewById(R.id.rv_teacher), -banner2.findViewById(R.id.rv_teacher).getWidth() * 3);
        assertTrue(shows(banner2.findViewById(R.id.rv_teacher), "周雨桐"));
        assertOnScreen(banner2.getWindow().getDecorView(), R.id.rv_teacher, R.id.userName, R.id.receiveSoon, R.id.freeExperience);
        // The same grade (三年级) from the other landing page is stored as the same code.
        type(banner2.findViewById(R.id.userName), "小华");
        type(banner2.findViewById(R.id.userPassword), "13900000007");
        pick(banner2.findViewById(R.id.spinnerGrade), 2);
        tap(banner2.findViewById(R.id.receiveSoon));
        waitForToast("报名成功,课程顾问正在为您匹配老师");
        assertEquals("4 4", grades("listenings"));
        tap(banner2.findViewById(R.id.toolbar_back));
        tap(main.findViewById(R.id.tab02));
        // Logged out, the 1V1 pages offer the trial only: no sign-up form.
        assertNull(visible(main, R.id.one_one_username));
        tap(main.findViewById(R.id.imbt1));
        View trial = dialog();
        waitFor(() -> shows(trial, "已有2人报名"));
        type(trial.findViewById(R.id.baoming_name), "小刚");
        type(trial.findViewById(R.id.baoming_phone), "13900000008");
        tap(trial.findViewById(R.id.baoming_commit));
        waitForToast("报名成功,课程顾问正在为您匹配老师");
        assertEquals(3, Server.post(R.string.aas_ip, "listening/findUserApplyCount").getInt("body"));
    }

    /** J8: search from the home tab's toolbar; an empty search is refused with the code's message. */
    @Test
    public void searchClasses() {
        Activity main = Host.launch();
        tap(visible(main, R.id.tool_bar_search));
        waitShown(main, "热门搜索");
        RecyclerView results = (RecyclerView) visible(main, R.id.class_info_list);
        waitRows(results, "初一语文小班", "初三物理小班");
        assertOnScreen(onTop(main.findViewById(R.id.view_content)), R.id.searchTxt, R.id.searchBtn);
        tap(visible(main, R.id.searchBtn));
        waitForToast("搜索内容不能为空");
        type(visible(main, R.id.searchTxt), "物理");
        tap(visible(main, R.id.searchBtn));
        waitShown(main, "共找到与“物理”相关的结果 1 个");
        waitRows(results, "初三物理小班");
    }
}
