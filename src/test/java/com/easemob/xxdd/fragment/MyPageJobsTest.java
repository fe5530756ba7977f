package com.easemob.xxdd.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.hardware.Camera;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.easemob.xxdd.AppTest;
import com.easemob.xxdd.R;
import com.easemob.xxdd.Touch;
import com.easemob.xxdd.host.Host;
import static com.easemob.xxdd.Server.post;
import static com.easemob.xxdd.Server.stored;

import com.google.gson.JsonParser;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

/** The jobs of the "我的" tab: messages, bill, coupons, reports, device check, about. */
public class MyPageJobsTest extends AppTest {

    private Activity main;

    /** Starts logged in as the phone's user and opens the "我的" tab. */
    private void openMyTab(String phone) throws Exception {
        main = startLoggedIn(phone);
        main.findViewById(R.id.tab05).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TextView name = (TextView) main.findViewById(R.id.user_name);
                return name != null && name.getText().length() > 0;
            }
        });
    }

    /** Taps the entry of the menu under the counters (the order of R.array.my_info). */
    private void tapMenu(final int position) {
        final RecyclerView menu = (RecyclerView) main.findViewById(R.id.user_info_recy);
        // The user scrolls the menu to the entry first.
        menu.scrollToPosition(position);
        waitFor(() -> menu.findViewHolderForAdapterPosition(position) != null);
        menu.findViewHolderForAdapterPosition(position).itemView.performClick();
        Host.idle();
    }

    /** The text of row i of the list. */
    private static String row(ListView list, int i, int textId) {
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText().toString();
    }

    /** Turns the month wheel of the shown month dialog one back and confirms. */
    private void pickPreviousMonth(Fragment screen) throws Exception {
        Host.idle();
        AlertDialog dialog = (AlertDialog) ((DialogFragment) screen.getChildFragmentManager().findFragmentByTag("dialogFragment")).getDialog();
        Touch.previousMonth((ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
    }

    /** The newest fragment of the class on the screen, in any fragment manager. */
    @SuppressWarnings("unchecked")
    private <T extends Fragment> T shown(final Class<T> cls) {
        final Object[] found = new Object[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                found[0] = find(((FragmentActivity) main).getSupportFragmentManager().getFragments(), cls);
                return found[0] != null;
            }
        });
        return (T) found[0];
    }

    private static Fragment find(List<Fragment> list, Class<?> cls) {
        if (list == null) {
            return null;
        }
        for (int i = list.size() - 1; i >= 0; i--) {
            Fragment f = list.get(i);
            if (f == null || !f.isAdded()) {
                continue;
            }
            if (cls.isInstance(f) && f.getView() != null) {
                return f;
            }
            Fragment inner = find(f.getChildFragmentManager().getFragments(), cls);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    @Test
    public void messagesOpenOneAndDeleteTheCheckedOnes() throws Exception {
        openMyTab("13800000002");
        main.findViewById(R.id.user_info_mymsg_ll).performClick();
        final MessageFragment messages = shown(MessageFragment.class);
        final ListView list = (ListView) messages.getView().findViewById(R.id.message_lv);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 2 + 1; // and the footer
            }
        });
        // nothing checked: the code's own message
        messages.getView().findViewById(R.id.message_delet).performClick();
        assertEquals("请选择消息！", lastToast());
        // the older one checked; the newest first, tapping it shows it whole
        ((CheckBox) list.getAdapter().getView(1, null, list).findViewById(R.id.message_cb)).setChecked(true);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Host.idle();
        View info = onTop(messages.getView().findViewById(R.id.message_info));
        assertEquals("        请预习一次函数", ((TextView) info.findViewById(R.id.content)).getText().toString());
        // deleting from the detail deletes that one alone
        info.findViewById(R.id.message_delet).performClick();
        Host.idle();
        assertEquals(1 + 1, list.getAdapter().getCount());
        // then the checked one
        messages.getView().findViewById(R.id.message_delet).performClick();
        assertEquals(1, list.getAdapter().getCount());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return post("notificationInfo/findNotificationInfoPage", "globalId", "1002").getJSONArray("rows").length() == 0;
            }
        });
        // none left, "load more" shows the empty page; a message that comes later shows on its refresh
        list.getAdapter().getView(0, null, list).performClick();   // the footer
        waitForToast("没有更多数据了");
        backend.db.insert("notifications", JsonParser.parseString("{\"globalId\":1002,\"infoFrom\":\"王老师\",\"content\":\"明天交作业\",\"status\":\"1\",\"createTime\":\"2024-05-09 20:00:00\"}").getAsJsonObject());
        messages.getView().findViewById(R.id.refresh).performClick();
        waitFor(() -> list.getAdapter().getCount() == 1 + 1);
        assertEquals("明天交作业", row(list, 0, R.id.message_text));
    }

    @Test
    public void theBillShowsIncomeAndRechargesOfTheMonth() throws Exception {
        // 3 classes bought in this month and 25 in the month before: one page, then two pages of 20
        post("order/addOrderInfo", "globalId", "1002", "roomId", "2003", "payWay", "1", "number", "1", "source", "app");
        post("order/addOrderInfo", "globalId", "1002", "roomId", "2004", "payWay", "1", "number", "1", "source", "app");
        for (int i = 0; i < 26; i++) {
            com.google.gson.JsonObject copy = stored("consumes").get(i < 2 ? 0 : 1).deepCopy();
            copy.remove("id");
            backend.db.insert("consumes", copy);
        }
        String recharge = post("recharge/addRecharge", "globalId", "1001", "money", "100", "payType", "alipay").getString("body");
        post("recharge/upRechargeNotice", "orderId", "r_" + recharge, "status", "1");
        // The teacher's spending: 21 gifts of this month (two pages) and one of the month before.
        for (int i = 0; i < 21; i++) post("consume/addConsume", "globalId", "1001", "consumeGlobalId", "1002", "money", "1", "count", "1");
        post("consume/addConsume", "globalId", "1001", "consumeGlobalId", "1002", "money", "10", "count", "2");
        Calendar before = Calendar.getInstance();
        before.add(Calendar.MONTH, -1);
        String monthBefore = new SimpleDateFormat("yyyy-MM-dd 10:00:00").format(before.getTime());
        for (com.google.gson.JsonObject bought : stored("consumes", "orderId", "o_5")) bought.addProperty("createTime", monthBefore);
        stored("consumes", "count", "2").get(0).addProperty("createTime", monthBefore);
        openMyTab("13800000001");
        tapMenu(2);
        final UserBillFragment bill = shown(UserBillFragment.class);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return bill.srLv.getAdapter().getCount() == 3 && bill.czLv.getAdapter() != null
                        && ((TextView) bill.getView().findViewById(R.id.sr_tv)).length() > 0;   // the month's total comes by its own request
            }
        });
        assertEquals("购买课程 初一语文小班", row(bill.srLv, 0, R.id.srGc));
        assertEquals("当月总收入：300.0", ((TextView) bill.getView().findViewById(R.id.sr_tv)).getText().toString());
        // the month before, picked once this month's only page is in: a drag at its list's end brings its second page; at its last page none
        bill.getView().findViewById(R.id.sr_ed).performClick();
        pickPreviousMonth(bill);
        waitFor(() -> "购买课程 初三物理小班".equals(row(bill.srLv, 0, R.id.srGc)) && bill.srLv.getAdapter().getCount() == 20);
        bill.srLv.setSelection(19);
        Host.idle();
        Touch.drag(bill.srLv, bill.srLv.getWidth() / 2f, bill.srLv.getHeight() / 2f, 0, -40);
        waitFor(() -> bill.srLv.getAdapter().getCount() == 25);
        bill.srLv.setSelection(24);
        Host.idle();
        Touch.drag(bill.srLv, bill.srLv.getWidth() / 2f, bill.srLv.getHeight() / 2f, 0, -40);
        Thread.sleep(300);
        Host.idle();
        assertEquals(25, bill.srLv.getAdapter().getCount());
        assertEquals("购买课程 初三物理小班", row(bill.srLv, 24, R.id.srGc));
        // on the spending tab, still headed with this month, a drag at its list's end brings this month's second page, not the income's month
        ((ViewGroup) bill.getView().findViewById(R.id.segmentControlView)).getChildAt(1).performClick();
        assertEquals("赠送礼物 x1", row(bill.xfLv, 0, R.id.srGc));
        bill.xfLv.setSelection(19);
        Host.idle();
        Touch.drag(bill.xfLv, bill.xfLv.getWidth() / 2f, bill.xfLv.getHeight() / 2f, 0, -40);
        waitFor(() -> bill.xfLv.getAdapter().getCount() == 21 && "赠送礼物 x1".equals(row(bill.xfLv, 20, R.id.srGc)));
        // then the month before's spending only
        bill.getView().findViewById(R.id.xf_ed).performClick();
        pickPreviousMonth(bill);
        waitFor(() -> "赠送礼物 x2".equals(row(bill.xfLv, 0, R.id.srGc)));
        assertEquals(1, bill.xfLv.getAdapter().getCount());
        ((ViewGroup) bill.getView().findViewById(R.id.segmentControlView)).getChildAt(2).performClick();
        assertOnScreen(bill.getView(), R.id.cz_ed, R.id.czLv);
        assertFalse(bill.srLv.isShown());
        assertEquals("【支付宝】，充值100元", row(bill.czLv, 0, R.id.srGc));
        // an earlier month has no recharges
        bill.getView().findViewById(R.id.cz_ed).performClick();
        pickPreviousMonth(bill);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return bill.czLv.getAdapter().getCount() == 0;
            }
        });
        assertEquals("暂无数据", lastToast());
    }

    @Test
    public void aCouponNotYetActivatedIsActivatedByTheRechargeItAsksFor() throws Exception {
        // A second coupon like the waiting one waits too; it stays as it is.
        com.google.gson.JsonObject second = stored("coupons", "id", 1).get(0).deepCopy();
        second.remove("id");
        backend.db.insert("coupons", second);
        openMyTab("13800000002");
        tapMenu(4);
        MyDiscountFragment coupons = shown(MyDiscountFragment.class);
        // the first page of the pager: not yet used
        Fragment unused = coupons.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp + ":0");
        final RecyclerView list = (RecyclerView) unused.getView().findViewById(R.id.rlv);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == 3 && list.findViewHolderForAdapterPosition(0) != null;
            }
        });
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("作业辅导课兑换券", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("未激活", ((TextView) first.findViewById(R.id.tv_stats)).getText().toString());
        first.performClick();
        DiscountInfoFragment info = shown(DiscountInfoFragment.class);
        assertEquals("作业辅导课兑换券", ((TextView) info.getView().findViewById(R.id.title)).getText().toString());
        TextView go = (TextView) info.getView().findViewById(R.id.bt1);
        assertEquals("去激活", go.getText().toString());
        go.performClick();
        // The recharge the coupon asks for, paid (test-only), activates it.
        RechargeTest.payByWeChat(shown(ReChargeFragment.class).getView());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View first = list.findViewHolderForAdapterPosition(0) == null ? null : list.findViewHolderForAdapterPosition(0).itemView;
                return first != null && "已激活".equals(((TextView) first.findViewById(R.id.tv_stats)).getText().toString());
            }
        });
        assertEquals("作业辅导课兑换券", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(3, coupons.listNoUser.size());
        assertEquals("2 2 1", couponStatuses());
        assertEquals("支付成功", lastToast());
        // the recharge and the detail page are closed: the user is back on the coupons
        Host.idle();
        assertEquals(coupons, ((BaseToolbarFragment) ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.view_content)).getF());
    }

    /** The statuses of the student's coupons on the server, in their order. */
    private static String couponStatuses() {
        StringBuilder statuses = new StringBuilder();
        for (com.google.gson.JsonObject coupon : stored("coupons", "uId", "1002")) {
            statuses.append(statuses.length() == 0 ? "" : " ").append(coupon.get("status").getAsString());
        }
        return statuses.toString();
    }

    /** The view of item i of the list, scrolled to and shown. */
    private static View item(final RecyclerView list, final int i) {
        list.scrollToPosition(i);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.findViewHolderForAdapterPosition(i) != null;
            }
        });
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** The teacher taps the calendar icon over the class's report: the calendar dialog. */
    private static ReportCalendarDialogFragment openCalendar(LearningReportFragment2 reports, TeacherReportFragment report) {
        reports.getmIv1().performClick();
        Host.idle();
        return (ReportCalendarDialogFragment) report.getChildFragmentManager().findFragmentByTag("dialog");
    }

    /** How many days the calendar marks as report days (their small dots) in the month it shows. */
    private static int markedDays(View calendar) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(calendar.getWidth(), calendar.getHeight(), Bitmap.Config.ARGB_8888));
        calendar.draw(canvas);
        ShadowCanvas drawn = Shadow.extract(canvas);
        int marks = 0;
        for (int i = 0; i < drawn.getCirclePaintHistoryCount(); i++) {
            marks += drawn.getDrawnCircle(i).radius < calendar.getHeight() / 80f ? 1 : 0;
        }
        return marks;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")   // the start program's phone screen, where the page's rows are measured
    public void theTeacherRatesAClassOfTheDayPickedInTheCalendar() throws Exception {
        // the class has a day this month too, not today
        java.util.Calendar now = java.util.Calendar.getInstance();
        String planDay = new SimpleDateFormat("yyyy-MM-").format(now.getTime()) + (now.get(java.util.Calendar.DAY_OF_MONTH) == 1 ? "02" : "01");
        backend.db.insert("plans", JsonParser.parseString("{\"roomId\":2001,\"planName\":\"复习\",\"planDate\":\"" + planDay + "\",\"planTime\":\"19:00-20:00\"}").getAsJsonObject());
        openMyTab("13800000001");
        tapMenu(1);
        LearningReportFragment2 reports = shown(LearningReportFragment2.class);
        final LearningReportHasClassFragment classes = shown(LearningReportHasClassFragment.class);
        // the parent's side first: the teacher has joined no class
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return classes.getChildFragmentManager().findFragmentById(R.id.refresh_nodata) != null;
            }
        });
        reports.getmToolbarTitle2().performClick(); // 我是老师
        RecyclerView rooms = (RecyclerView) classes.getView().findViewById(R.id.rcl);
        View first = item(rooms, 0);
        assertEquals("初二数学提高班", ((TextView) first.findViewById(R.id.title)).getText().toString());
        first.findViewById(R.id.goto_report).performClick();
        TeacherReportFragment report = shown(TeacherReportFragment.class);
        // the students of this month's day; the calendar marks that day, and today has none
        final RecyclerView students = (RecyclerView) report.getView().findViewById(R.id.rlv);
        waitFor(() -> students.getAdapter().getItemCount() == 1);
        ReportCalendarDialogFragment dialog = openCalendar(reports, report);
        View thisMonth = dialog.getView().findViewById(R.id.calendarView);
        assertOnScreen(dialog.getView(), R.id.tv_month_day, R.id.tv_year, R.id.tv_sure);
        waitFor(() -> markedDays(thisMonth) == 1);
        dialog.getView().findViewById(R.id.tv_sure).performClick();
        waitFor(() -> "暂无学情数据".equals(lastToast()));
        assertEquals(0, students.getAdapter().getItemCount());
        // the calendar: back to May 2024, the 10th
        dialog = openCalendar(reports, report);
        View calendar = dialog.getView().findViewById(R.id.calendarView);
        float w = calendar.getWidth() / 7f, h = calendar.getHeight() / 8f;
        for (int m = now.get(java.util.Calendar.YEAR) * 12 + now.get(java.util.Calendar.MONTH); m > 2024 * 12 + 4; m--) {
            Touch.tap(calendar, w / 2, h / 2);
        }
        // 1 May 2024 is a Wednesday, so the 10th is on the second week's Friday
        Touch.tap(calendar, 5.5f * w, 3.5f * h);
        dialog.getView().findViewById(R.id.tv_sure).performClick();
        View student = item(students, 0);
        assertEquals("小明", ((TextView) student.findViewById(R.id.tv1)).getText().toString());
        student.performClick();
        ReportInfoFragment info = shown(ReportInfoFragment.class);
        RecyclerView stars = (RecyclerView) info.getView().findViewById(R.id.rlv);
        assertEquals(item(stars, 0).findViewById(R.id.im1).getTop(), item(stars, 0).findViewById(R.id.im5).getTop());
        // two rating rows at once, their stars whole, and no placeholder under them
        android.graphics.Rect seen = new android.graphics.Rect();
        View second = stars.getChildAt(1);
        assertTrue(second != null && second.findViewById(R.id.im5).getGlobalVisibleRect(seen) && seen.height() == second.findViewById(R.id.im5).getHeight());
        assertNull(stars.getChildAt(0).findViewById(R.id.imagView));
        for (int i = 0; i < 4; i++) {
            item(stars, i).findViewById(R.id.im4).performClick();
        }
        ((EditText) info.getView().findViewById(R.id.et)).setText("课堂表现很好");
        reports.getmIv1().performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "评价成功".equals(lastToast());
            }
        });
        JSONObject score = post("roomReport/queryList", "params", "{\"roomId\":\"2001\",\"uId\":\"1002\",\"id\":\"1\"}").getJSONArray("rows").getJSONObject(0);
        assertEquals("课堂表现很好", score.getString("content"));
        assertEquals(4, score.getInt("mannerLevel"));
    }

    @Test
    public void theStudentReadsTheTeachersRatingOfAClass() throws Exception {
        post("roomReport/saveOrUpdateClassScore", "params", "{\"uId\":\"1002\",\"roomId\":\"2001\",\"planId\":\"1\",\"content\":\"课堂表现很好\","
                + "\"mannerLevel\":\"4\",\"interactionLevel\":\"4\",\"reviewLevel\":\"3\",\"praiseLevel\":\"5\",\"createUser\":\"1001\"}");
        openMyTab("13800000002");
        tapMenu(1);
        RecyclerView rooms = (RecyclerView) shown(LearningReportHasClassFragment.class).getView().findViewById(R.id.rcl);
        item(rooms, 0).findViewById(R.id.goto_report).performClick();
        RecyclerView classes = (RecyclerView) shown(ParentReportFragment.class).getView().findViewById(R.id.rlv);
        View unrated = item(classes, 1);
        assertEquals("2024-05-17", ((TextView) unrated.findViewById(R.id.tv1)).getText().toString());
        unrated.performClick();
        assertEquals("老师尚未评价该课时学情", lastToast());
        item(classes, 0).performClick();
        final ReportInfoFragment info = shown(ReportInfoFragment.class);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "课堂表现很好".equals(((TextView) info.getView().findViewById(R.id.tv2)).getText().toString());
            }
        });
    }

    @Test
    public void theDeviceCheckOpensBothCamerasAndPlaysTheSpeakerClip() throws Exception {
        openMyTab("13800000002");
        tapMenu(6);
        CheckEquipmentFragment checking = shown(CheckEquipmentFragment.class);
        View check = checking.getView();
        assertOnScreen(check, R.id.voice_play, R.id.voice_pause, R.id.openMedio, R.id.closeMedio, R.id.switchMedio);
        check.findViewById(R.id.openMedio).performClick();
        assertEquals(Camera.CameraInfo.CAMERA_FACING_BACK, ShadowCamera.getLastOpenedCameraId());
        check.findViewById(R.id.switchMedio).performClick();
        assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, ShadowCamera.getLastOpenedCameraId());
        check.findViewById(R.id.closeMedio).performClick();

        // The speaker check plays the bundled clip; the host's player takes it as 4 s long.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));
        check.findViewById(R.id.voice_play).performClick();
        ProgressBar played = (ProgressBar) check.findViewById(R.id.preview_progressBar1);
        waitFor(() -> played.getProgress() > 0);
        // once the clip has ended, it plays again
        waitFor(() -> !checking.mediaPlayer.isPlaying());
        check.findViewById(R.id.voice_play).performClick();
        assertTrue(checking.mediaPlayer.isPlaying());
    }

    @Test
    public void aboutShowsTheVersionAndAsksForQqBeforeTheSupportChat() throws Exception {
        openMyTab("13800000002");
        tapMenu(7);
        View about = shown(AboutMeFragment.class).getView();
        assertEquals("版本：1.0", ((TextView) about.findViewById(R.id.version)).getText().toString());
        about.findViewById(R.id.call_me).performClick();
        assertEquals("请确认是否有QQ应用", lastToast());
    }
}
