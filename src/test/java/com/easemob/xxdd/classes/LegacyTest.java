package com.easemob.xxdd.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.Server;
import com.easemob.xxdd.Touch;
import com.easemob.xxdd.activity.LoginActivity;
import com.easemob.xxdd.activity.MainActivity2;
import com.easemob.xxdd.activity.RoomMainActivity;
import com.easemob.xxdd.activity.SendAnnouncementActivity;
import com.easemob.xxdd.host.Host;
import com.easemob.xxdd.stub.StubServers;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Test;

import java.time.Duration;

/** The older screens of the class jobs, from the legacy main screen that the legacy login opens. */
public class LegacyTest extends ClassJobTest {

    /** The legacy login (opened by a forced logout) with name and password; the legacy main screen. */
    static Activity legacyMain(String phone) {
        Activity login = Host.start(new Intent(Host.application(), LoginActivity.class));
        ((TextView) login.findViewById(R.id.username)).setText(phone);
        ((TextView) login.findViewById(R.id.password)).setText("123456");
        tap(login.findViewById(R.id.button1));
        Activity main2 = open(login);
        assertTrue(main2 instanceof MainActivity2);
        return main2;
    }

    /** The legacy tabs: my classes and a schoolmate's, the chosen classes in their grid under a banner (both banners turn through four), my follows, courseware. */
    @Test
    public void legacyTabs() throws Exception {
        Server.post(R.string.bss_ip, "roomAssociated/addRoomAssociated", "globalId", "1002", "roomId", "2003");
        // A schoolmate (of 第一中学) has bought 初三物理小班.
        Server.post("user/updateUser", "globalId", "1004", "schoolName", "第一中学");
        Server.post(R.string.mbs_ip, "order/addOrderInfo", "globalId", "1004", "roomId", "2004", "payWay", "2", "number", "1", "source", "app");
        Server.post("order/addOrderInfo", "globalId", "1002", "roomId", "2002", "payWay", "1", "number", "1", "source", "app");
        Activity main2 = legacyMain("13800000002");
        waitShown(main2, "初二数学提高班");
        waitShown(main2, "英语口语1V1");
        assertOnScreen(main2.getWindow().getDecorView(), R.id.main_fragment_title_user_image, R.id.main_fragment_title_search_image, R.id.main_fragment_fl);
        // A finger drags my classes up (from under its banner): the page scrolls, and each row's 续费, 班级空间 and 进入课堂 can be reached.
        ScrollView page = (ScrollView) visible(main2, R.id.my_class_scrollview);
        Touch.drag(page, page.getWidth() / 2f, page.getHeight() * 2 / 3f, 0, -page.getHeight() / 2f);
        assertTrue(page.getScrollY() > 0);
        ListView joined = (ListView) visible(main2, R.id.myclass_lv);
        assertEquals(2, joined.getChildCount());
        for (int i = 0; i < joined.getChildCount(); i++) {
            assertOnScreen(joined.getChildAt(i), R.id.myclass_renew, R.id.my_class_goto_space, R.id.my_class_goto_class);
        }
        // A class of my classes: its space shows its announcement line and offers 续费; the row's 续费 opens the payment of its order.
        tapInRow(visible(main2, R.id.myclass_lv), "初二数学提高班", R.id.my_class_goto_space);
        Activity info = open(main2);
        waitText(info, R.id.roomGg, "开课通知");
        // Down the page, past the bookers' strip, the student reaches 续费 and 进入房间; no 编辑, 发公告 or 加入 is offered.
        assertOnScreen(info.getWindow().getDecorView(), R.id.roomGg, R.id.xfRoom, R.id.room_info_enter_class);
        assertEquals("进入房间", textOf(info.findViewById(R.id.room_info_enter_class)));
        assertNull(visible(info, R.id.edit));
        assertNull(visible(info, R.id.sendAnnouncementBtn));
        assertNull(visible(info, R.id.joinRoom));
        // The student books the class: the bookers' strip shows them.
        tap(info.findViewById(R.id.room_info_appointment_bt));
        ViewGroup bookers = (ViewGroup) info.findViewById(R.id.room_info_appointment_hs);
        waitFor(() -> bookers.getChildCount() == 1);
        assertOnScreen(bookers, R.id.horizontal_im, R.id.horizontal_tv);
        returnTo(main2, info);
        tapInRow(visible(main2, R.id.myclass_lv), "初二数学提高班", R.id.myclass_renew);
        Activity pay = open(main2);
        assertEquals("初二数学提高班|seed", textOf(pay.findViewById(R.id.roomName)) + "|" + pay.getIntent().getStringExtra("orderId"));
        returnTo(main2, pay);
        waitShown(main2, "我的同学在哪里学习？");
        waitShown(main2, "初三物理小班");
        // The schoolmate's class, not joined, behind its code: its space offers 加入 above its details.
        tap(visible(main2, R.id.my_class_item).findViewById(R.id.my_class_goto_space));
        Activity other = open(main2);
        type(waitVisible(other, R.id.experience_layout_appointment_ed), "6666");
        tap(visible(other, R.id.experience_layout_appointment_button_sure));
        waitShown(other, "初三物理小班");
        assertOnScreen(other.getWindow().getDecorView(), R.id.joinRoom, R.id.roomName);
        assertNull(visible(other, R.id.edit));
        assertNull(visible(other, R.id.sendAnnouncementBtn));
        // The student books it and takes the booking back.
        View book = other.findViewById(R.id.room_info_appointment_bt);
        tap(book);
        assertEquals("取消约课", textOf(book));
        tap(book);
        assertEquals("约课", textOf(book));
        assertTrue(Server.stored("appoints", "globalId", 1002, "roomId", 2004).isEmpty());
        returnTo(main2, other);
        tap(main2.findViewById(R.id.main_viewpage_choiseness));
        GridView grid = (GridView) waitVisible(main2, R.id.choiseness_gv);
        // The banner takes the first row (its two cells); the classes follow two to a row.
        assertFalse(grid.getAdapter().isEnabled(0));
        assertFalse(grid.getAdapter().isEnabled(1));
        assertEquals(grid.getWidth(), grid.getChildAt(0).getWidth());
        // The user swipes both banners (of four) to the third, leaves the app and comes back: they turn on to the fourth.
        ViewPager mine = (ViewPager) main2.findViewById(R.id.myclass_viewpage), chosen = (ViewPager) ((ViewGroup) grid.getChildAt(0)).getChildAt(0);
        mine.setCurrentItem(2);
        chosen.setCurrentItem(2);
        controller(main2).pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(3, mine.getCurrentItem());
        assertEquals(3, chosen.getCurrentItem());
        // The turned banner is still in the grid's first cell, shown.
        assertTrue(chosen.getParent() == grid.getChildAt(0) && chosen.isAttachedToWindow() && chosen.isShown());
        waitRows(grid, "", "", "初二数学提高班", "英语口语1V1", "初一语文小班", "初三物理小班");
        assertFalse(rows(grid).toString().contains("免费"));
        tapRow(grid, "初二数学提高班");
        Intent room = shadowOf(Host.application()).getNextStartedActivity();
        assertEquals(RoomMainActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("2001", room.getStringExtra("roomId"));
        tap(main2.findViewById(R.id.main_viewpage_myfollow));
        waitShown(main2, "初一语文小班");
        tap(main2.findViewById(R.id.main_viewpage_courseware));
        waitShown(main2, "一次函数讲解");
        // A recording of a class the student has not joined is offered for sale.
        tapRow(visible(main2, R.id.courware_child_lv), "古诗两首讲解");
        Activity player = open(main2);
        waitShown(player, "正在播放：古诗两首讲解");
        waitShown(player, "年级：初一");
        assertOnScreen(player.findViewById(R.id.courseware_play_fl), R.id.courware_pay_yeBtn, R.id.courware_pay_wxBtn, R.id.courware_pay_zfbBtn, R.id.courware_pay_next, R.id.courware_pay_next_cancel);
        returnTo(main2, player);

        tap(main2.findViewById(R.id.main_viewpage_myclass));
        tap(main2.findViewById(R.id.main_fragment_title_search_image));
        Activity search = open(main2);
        waitRows(search.findViewById(R.id.lv), "初二数学提高班", "英语口语1V1", "初一语文小班", "初三物理小班");
        type(search.findViewById(R.id.searchTxt), "语文");
        tap(search.findViewById(R.id.searchBtn));
        waitRows(search.findViewById(R.id.lv), "初一语文小班");
        tapRow(search.findViewById(R.id.lv), "初一语文小班");
        room = shadowOf(Host.application()).getNextStartedActivity();
        assertEquals(RoomMainActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("2003", room.getStringExtra("roomId"));
        returnTo(main2, search);
        // Opened while the server is down, it lists nothing; a search once the server is back shows the class.
        backend.stop();
        tap(main2.findViewById(R.id.main_fragment_title_search_image));
        search = open(main2);
        backend.start(StubServers.HTTP_PORT);
        type(search.findViewById(R.id.searchTxt), "语文");
        tap(search.findViewById(R.id.searchBtn));
        waitRows(search.findViewById(R.id.lv), "初一语文小班");
        returnTo(main2, search);

        // A class entered from the main screen and left by the room menu's exit: its courseware lies over the main screen.
        tap(main2.findViewById(R.id.main_viewpage_choiseness));
        tapRow(grid, "初二数学提高班");
        RoomMainActivity entered = (RoomMainActivity) Host.follow();
        entered.findViewById(R.id.room_menu).performClick();
        entered.popupContent.findViewById(R.id.menu_exit).performClick();
        assertSame(main2, Host.back());
        onTop(main2.findViewById(R.id.main_fragment_fl));
    }

    /** The teacher's room from the legacy main screen: RoomInfoActivity's pages, a topic, and editing with a picture. */
    @Test
    public void legacyRoomInfo() throws Exception {
        Server.post(R.string.bss_ip, "forum/addForum", "roomId", "2001", "globalId", "1001", "title", "期中复习", "message", "<p>复习第一章</p>");
        Server.post(R.string.bss_ip, "room/insertAnnouncement", "roomId", "2001", "title", "端午放假", "announcement", "端午节停课一次");
        Activity main2 = legacyMain("13800000001");
        waitShown(main2, "我创建的房间");
        tap(visible(main2, R.id.my_class_goto_space));
        Activity info = open(main2);
        waitShown(info, "初二数学提高班");
        // The owner reaches 编辑 and, down the page, 开始上课.
        assertOnScreen(info.getWindow().getDecorView(), R.id.edit, R.id.room_info_enter_class, R.id.room_info_start_class_bt);
        assertEquals("开始上课", textOf(info.findViewById(R.id.room_info_enter_class)));
        // The start time's 更新 opens the time picker, and the button turns to 保存.
        tap(info.findViewById(R.id.room_info_start_class_bt));
        assertEquals("保存", textOf(info.findViewById(R.id.room_info_start_class_bt)));
        // The announcement line opens the class's announcements: the tapped one (not the newest) is read, and the teacher may post one.
        tap(info.findViewById(R.id.roomGg));
        Activity announcements = open(info);
        waitRows(announcements.findViewById(R.id.ann_list_fragment), "标题：端午放假", "标题：开课通知");
        tapRow(announcements.findViewById(R.id.ann_list_fragment), "标题：开课通知");
        waitShown(announcements, "第一次课5月10日19点开始");
        tap(announcements.findViewById(R.id.ann_list_send));
        assertTrue(open(announcements) instanceof SendAnnouncementActivity);
        tap(info.findViewById(R.id.dt));
        waitRow(info.findViewById(R.id.room_topic_list), "期中复习");
        tapRow(info.findViewById(R.id.room_topic_list), "期中复习");
        Activity topic = open(info);
        waitShown(topic, "复习第一章");
        returnTo(info, topic);

        picturesOnTheDevice("a.jpg", "b.jpg");
        tap(info.findViewById(R.id.edit));
        Activity edit = open(info);
        tap(edit.findViewById(R.id.sreahPhoto));
        tap(shadowOf(Host.application()).getLatestPopupWindow().getContentView().findViewById(R.id.item_popupwindows_Photo));
        Activity album = open(edit);
        GridView grid = (GridView) album.findViewById(R.id.picker_grid);
        waitFor(() -> grid.getChildCount() == 2);
        tap(grid.getChildAt(0).findViewById(R.id.picker_toggle));
        // One picture for the room: a second pick is refused.
        tap(grid.getChildAt(1).findViewById(R.id.picker_toggle));
        waitForToast("已达到可选图片的上限");
        tap(album.findViewById(R.id.picker_finish));
        returnTo(edit, album);
        type(edit.findViewById(R.id.mc), "初二数学冲刺班");
        assertTrue(edit.findViewById(R.id.jg).onCheckIsTextEditor());
        // Meanwhile the class's announcements are withdrawn: the saved class offers its owner 发公告 and no empty announcement line.
        for (JsonObject a : Server.stored("announcements", "roomId", 2001)) {
            Server.post(R.string.bss_ip, "room/deleteAnnouncement", "id", a.get("id").getAsString());
        }
        tap(edit.findViewById(R.id.save));
        Activity again = open(edit);
        waitShown(again, "初二数学冲刺班");
        assertOnScreen(again.getWindow().getDecorView(), R.id.sendAnnouncementBtn);
        assertNull(visible(again, R.id.roomGg));
        tap(again.findViewById(R.id.sendAnnouncementBtn));
        assertTrue(open(again) instanceof SendAnnouncementActivity);
        // Back from editing, unsaved, the class's space opens again.
        tap(again.findViewById(R.id.edit));
        Activity unsaved = open(again);
        tap(unsaved, "返回");
        waitShown(open(unsaved), "初二数学冲刺班");
        JSONObject room = Server.post(R.string.bss_ip, "room/findRoomByGlobalId", "roomId", "2001");
        assertEquals("初二数学冲刺班", room.getString("roomName"));
        assertFalse(room.getString("imagePath").isEmpty());
    }

    /** An assistant of a class with an auth code opens its space from the legacy my classes, and is not asked for the code. */
    @Test
    public void anAssistantOpensAGatedClassWithoutItsCode() throws Exception {
        Server.post(R.string.bss_ip, "manage/addManage", "roomId", "2002", "globalId", "1002", "createGlobalId", "1001");
        Server.post("order/addOrderInfo", "globalId", "1002", "roomId", "2002", "payWay", "1", "number", "1", "source", "app");
        Activity main2 = legacyMain("13800000002");
        waitShown(main2, "英语口语1V1");
        tapInRow(visible(main2, R.id.myclass_lv), "英语口语1V1", R.id.my_class_goto_space);
        Activity info = open(main2);
        waitFor(() -> info.getFragmentManager().findFragmentById(R.id.room_info_auth) == null);
        waitShown(info, "英语口语1V1");
    }
}
