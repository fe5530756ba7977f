package com.easemob.xxdd.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.view.ViewPager;
import android.graphics.drawable.BitmapDrawable;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.easemob.xxdd.host.Host;
import com.easemob.xxdd.stub.Db;
import com.easemob.xxdd.stub.StubServers;
import com.easemob.xxdd.model.data.CourwareForRoomInfoData;
import com.easemob.xxdd.zoom.ZoomImageView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.Server;

import org.json.JSONObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Clock;
import java.time.Duration;
import java.time.ZoneId;
import java.util.Calendar;
import java.util.GregorianCalendar;

/** A class's space: its introduction, enrolment and booking, the auth-code gate, and its tabs. */
public class ClassSpaceTest extends ClassJobTest {

    /** J9: a student opens a class from the home list, books it and enrols, paid from the balance; a gated class asks for its code. */
    @Test
    public void enrolAndBookAClass() throws Exception {
        Activity main = startLoggedIn("13800000002");
        tap(main, "初一语文小班");
        waitShown(main, "学费200.0星豆");
        waitShown(main, "已约课0人");
        tap(visible(main, R.id.yueke_button));
        waitShown(main, "已约课1人");
        assertEquals("取消约课", textOf(visible(main, R.id.yueke_button)));
        tap(visible(main, R.id.baoming));
        View apply = dialog();
        assertPanel(apply);
        assertEquals("余额：500.0星豆", textOf(apply.findViewById(R.id.have_money)));
        tap(apply.findViewById(R.id.pay));
        waitForToast("购买完成");
        waitFor(() -> visible(main, R.id.baoming) == null);
        JSONObject me = Server.post(R.string.aas_ip, "user/login", "userName", "13800000002", "userPwd", "123456").getJSONObject("body");
        assertEquals(300.0, me.getDouble("money"), 0);
        assertEquals("0", Server.post(R.string.bss_ip, "room/findMyJoinRoom", "roomId", "2003", "globalId", "1002").getString("joinType"));
        tap(main, "课程安排");
        ListView courses = (ListView) visible(main, R.id.lv_course);
        waitRows(courses, "古诗两首", "记叙文阅读");
        Host.idle();
        assertTrue(courses.getChildCount() > 0 && courses.getChildAt(0).getBottom() <= courses.getHeight());   // a row in full
        assertFalse(main.findViewById(R.id.class_info_context).isShown());   // the class's introduction goes with its tab

        main.onBackPressed();
        tapRow((RecyclerView) visible(main, R.id.class_info_list), "初三物理小班");
        waitVisible(main, R.id.experience_layout_appointment_ed);
        assertOnScreen(onTop(main.findViewById(R.id.view_content)), R.id.experience_layout_appointment_ed,
                R.id.experience_layout_appointment_button_cancel, R.id.experience_layout_appointment_button_sure);
        type(visible(main, R.id.experience_layout_appointment_ed), "1234");
        tap(visible(main, R.id.experience_layout_appointment_button_sure));
        waitForToast("授权验证失败");
        type(visible(main, R.id.experience_layout_appointment_ed), "6666");
        tap(visible(main, R.id.experience_layout_appointment_button_sure));
        waitForToast("授权验证成功");
        waitShown(main, "学费0.0星豆");
    }

    /** J11: a student who has not bought the recording watches it up to the preview limit, then is offered the class. */
    @Test
    public void watchCoursewareUpToThePreviewLimit() throws Exception {
        Activity main = startLoggedIn("13800000002");
        tap(main, "初一语文小班");
        tap(main, "班级课件");
        waitRows(waitVisible(main, R.id.lv_classCourse), "古诗两首讲解");
        tapRow(visible(main, R.id.lv_classCourse), "古诗两首讲解");
        Activity player = open(main);
        VideoView video = (VideoView) player.findViewById(R.id.ijkPlay);
        assertEquals("http://127.0.0.1:18080/uds/upload/lesson2.mp4", shadowOf(video).getVideoPath());
        assertTrue(video.isPlaying());
        waitFor(() -> "1".equals(Server.post(R.string.bss_ip, "courseware/findCoursewareByRoomId", "roomId", "2003").getJSONArray("rows").getJSONObject(0).optString("playCount")));
        video.seekTo(61000);
        View offer = dialog();
        tap(offer.findViewById(R.id.jiaru));
        assertTrue(player.isFinishing());
        returnTo(main, player);
        View apply = dialog();
        assertEquals("初一语文小班", textOf(apply.findViewById(R.id.class_name)));

        // Enrolled as offered, the student watches the recording past the limit.
        tap(apply.findViewById(R.id.pay));
        waitForToast("购买完成");
        tap(main, "班级课件");
        ListView course = (ListView) waitVisible(main, R.id.lv_classCourse);
        waitRows(course, "古诗两首讲解");
        waitFor(() -> ((CourwareForRoomInfoData) course.getAdapter().getItem(0)).isPurchase);   // the list reloaded since the purchase
        tapRow(course, "古诗两首讲解");
        Activity again = open(main);
        ShadowDialog.reset();
        ((VideoView) again.findViewById(R.id.ijkPlay)).seekTo(61000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(((VideoView) again.findViewById(R.id.ijkPlay)).isPlaying());
    }

    /** The phone's three pictures, opened from the album send page's add button. */
    private static Activity pictures(Activity send) {
        tap(((ViewGroup) send.findViewById(R.id.ll)).getChildAt(0));
        tap(shadowOf(Host.application()).getLatestPopupWindow().getContentView().findViewById(R.id.item_popupwindows_Photo));
        Activity album = open(send);
        waitFor(() -> ((GridView) album.findViewById(R.id.picker_grid)).getChildCount() == 3);
        return album;
    }

    /** J12: the teacher posts an album of two pictures picked in order, and previews it zoomed. */
    @Test
    public void postAnAlbumAndPreviewIt() throws Exception {
        picturesOnTheDevice("a.jpg", "b.jpg", "c.jpg");
        Activity main = startLoggedIn("13800000001");
        tap(main, "初一语文小班");
        tap(main, "班级相册");
        tap(main, "发布");
        Activity send = open(main);
        // Two pictures picked and then long-pressed away, one by one, are not posted.
        Activity dropped = pictures(send);
        GridView picks = (GridView) dropped.findViewById(R.id.picker_grid);
        tap(picks.getChildAt(0).findViewById(R.id.picker_toggle));
        tap(picks.getChildAt(1).findViewById(R.id.picker_toggle));
        tap(dropped.findViewById(R.id.picker_finish));
        returnTo(send, dropped);
        ((ViewGroup) send.findViewById(R.id.ll)).getChildAt(1).performLongClick();
        ((ViewGroup) send.findViewById(R.id.ll)).getChildAt(1).performLongClick();
        Activity album = pictures(send);
        GridView grid = (GridView) album.findViewById(R.id.picker_grid);
        // A first pick is removed again in the preview, where it shows first.
        tap(grid.getChildAt(1).findViewById(R.id.picker_toggle));
        tap(grid.getChildAt(0).findViewById(R.id.picker_toggle));
        tap(grid.getChildAt(2).findViewById(R.id.picker_toggle));
        tap(album.findViewById(R.id.picker_preview));
        Activity gallery = open(album);
        tap(gallery.findViewById(R.id.picker_delete));
        tap(gallery.findViewById(R.id.picker_back));
        returnTo(album, gallery);
        assertFalse(((CompoundButton) grid.getChildAt(1).findViewById(R.id.picker_toggle)).isChecked());
        tap(album.findViewById(R.id.picker_finish));
        returnTo(send, album);
        // The thumbnails come in the order picked: the newest picture (10 px wide) first, then the oldest (8 px).
        ViewGroup thumbnails = (ViewGroup) send.findViewById(R.id.ll);
        assertEquals(3, thumbnails.getChildCount());
        assertEquals(10, ((BitmapDrawable) ((ImageView) thumbnails.getChildAt(1)).getDrawable()).getBitmap().getWidth());
        assertEquals(8, ((BitmapDrawable) ((ImageView) thumbnails.getChildAt(2)).getDrawable()).getBitmap().getWidth());
        type(send.findViewById(R.id.info), "春游");
        Db.clock = Clock.fixed(new GregorianCalendar(2018, Calendar.SEPTEMBER, 1, 10, 0).toInstant(), ZoneId.systemDefault());
        tap(send.findViewById(R.id.send));
        waitFor(send::isFinishing);
        returnTo(main, send);
        waitRows(visible(main, R.id.lv_classAlbum), "春游");
        // Its date is the month and day that the server stamped, a one-digit month and day too.
        assertEquals("09月01日",
                ((TextView) ((ViewGroup) visible(main, R.id.lv_classAlbum)).getChildAt(0).findViewById(R.id.classAlbumTime)).getText().toString());
        ViewPager tabs = (ViewPager) main.findViewById(R.id.main_viewpage);
        tabs.scrollTo(tabs.getCurrentItem() * tabs.getWidth(), 0);   // the tab's slide ends
        assertOnScreen(((ViewGroup) visible(main, R.id.lv_classAlbum)).getChildAt(0), R.id.edit_word, R.id.delete_word);
        tapRow(visible(main, R.id.lv_classAlbum), "春游");
        Activity preview = open(main);
        waitShown(preview, "1  /2");
        ViewPager pages = (ViewPager) preview.findViewById(R.id.gallery01);
        ZoomImageView page = (ZoomImageView) pages.getChildAt(pages.getChildCount() - 1);
        waitFor(() -> page.getDrawable() != null);
        // The picture itself from the server (decoded at half its 10 px), not the placeholder.
        assertEquals(5, ((BitmapDrawable) page.getDrawable()).getBitmap().getWidth());
        doubleTap(page);
        assertEquals(2f, page.getScale(), 0.01f);
        pages.setCurrentItem(1);
        waitShown(preview, "2 / 2");
        // The teacher deletes the second picture: the first one is left, on the server too.
        String albumId = Server.stored("albums", "title", "春游").get(0).get("id").getAsString();
        String first = Server.stored("pictures", "picId", albumId).get(0).get("imagePath").getAsString();
        tap(preview.findViewById(R.id.gallery_delet));
        assertEquals(1, pages.getAdapter().getCount());
        assertEquals("1  /1", ((TextView) preview.findViewById(R.id.pageNum)).getText().toString());
        assertEquals(1, Server.stored("pictures", "picId", albumId).size());
        assertEquals(first, Server.stored("pictures", "picId", albumId).get(0).get("imagePath").getAsString());
    }

    /** J13: the teacher posts a topic with a picture (an empty one is refused), pins topics, opens it and replies. */
    @Test
    public void postATopicAndReply() throws Exception {
        Server.post(R.string.bss_ip, "forum/addForum", "roomId", "2003", "globalId", "1001", "title", "春游安排", "message", "<p>周六春游</p>");
        picturesOnTheDevice("a.jpg");
        Activity main = startLoggedIn("13800000001");
        tap(main, "初一语文小班");
        tap(main, "班级话题");
        tap(main, "发布");
        Activity send = open(main);
        tap(send.findViewById(R.id.fbdt_sendmsg));
        waitForToast("标题或者内容不能为空");
        type(send.findViewById(R.id.bt), "古诗背诵");
        type(send.findViewById(R.id.info), "本周背诵两首古诗");
        // Sent while the server is down, the topic stays on the screen, to be sent again.
        backend.stop();
        tap(send.findViewById(R.id.fbdt_sendmsg));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        backend.start(StubServers.HTTP_PORT);
        assertFalse(send.isFinishing());
        tap(((ViewGroup) send.findViewById(R.id.ll)).getChildAt(0));
        tap(shadowOf(Host.application()).getLatestPopupWindow().getContentView().findViewById(R.id.item_popupwindows_Photo));
        Activity album = open(send);
        GridView grid = (GridView) album.findViewById(R.id.picker_grid);
        waitFor(() -> grid.getChildCount() == 1);
        // Picked in its folder, which hands it over and closes the album too.
        tap(album.findViewById(R.id.picker_folder));
        shadowOf(Host.application()).getLatestListPopupWindow().performItemClick(0);
        Activity folder = open(album);
        GridView inFolder = (GridView) folder.findViewById(R.id.picker_grid);
        waitFor(() -> inFolder.getChildCount() == 1);
        tap(inFolder.getChildAt(0).findViewById(R.id.picker_toggle));
        tap(folder.findViewById(R.id.picker_finish));
        returnTo(album, folder);
        assertTrue(album.isFinishing());
        returnTo(send, album);
        tap(send.findViewById(R.id.fbdt_sendmsg));
        waitFor(send::isFinishing);
        returnTo(main, send);
        View topics = visible(main, R.id.lv_classTopic);
        waitRows(topics, "古诗背诵|共1张", "春游安排");
        // The older topic pinned goes first; pinning the other one unpins it.
        tapInRow(topics, "春游安排", R.id.zhiding);
        waitRows(topics, "春游安排|共0张|0|取消置顶", "古诗背诵|共1张|0|置顶");
        tapInRow(topics, "古诗背诵", R.id.zhiding);
        waitRows(topics, "古诗背诵|共1张|0|取消置顶", "春游安排|共0张|0|置顶");
        tapRow(topics, "古诗背诵");
        Activity topic = open(main);
        waitShown(topic, "本周背诵两首古诗");
        // its picture, from the server
        ViewGroup pictures = (ViewGroup) topic.findViewById(R.id.dy_imagelist);
        waitFor(() -> pictures.getChildCount() == 1 && ((ImageView) pictures.getChildAt(0).findViewById(R.id.im)).getDrawable() != null);
        tap(topic.findViewById(R.id.dy_reply));
        type(topic.findViewById(R.id.message), "已背熟");
        tap(topic, "发送");
        waitRow(topic.findViewById(R.id.dy_lv), "已背熟");
    }

    /** J13: a student who wrote a topic of a class deletes it from its page (the author sees the delete button). */
    @Test
    public void theAuthorDeletesATopic() throws Exception {
        Server.post(R.string.bss_ip, "forum/addForum", "roomId", "2003", "globalId", "1002", "title", "古诗疑问", "message", "<p>这句怎么理解</p>");
        Activity main = startLoggedIn("13800000002");
        tap(main, "初一语文小班");
        tap(main, "班级话题");
        waitRow(visible(main, R.id.lv_classTopic), "古诗疑问");
        tapRow(visible(main, R.id.lv_classTopic), "古诗疑问");
        Activity topic = open(main);
        waitShown(topic, "这句怎么理解");
        tap(topic, "删除");
        waitFor(topic::isFinishing);
        assertTrue(Server.stored("forums").isEmpty());
    }

    /** J14: the teacher posts an announcement, reads the class's announcements one by one and deletes one; the site's bulletins read. */
    @Test
    public void classAnnouncementsAndSiteBulletins() throws Exception {
        Activity main = startLoggedIn("13800000001");
        tap(main, "初一语文小班");
        waitShown(main, "开课通知   第一次课5月9日19点开始");
        tap(visible(main, R.id.send_gg));
        Activity send = open(main);
        type(send.findViewById(R.id.title), "停课通知");
        type(send.findViewById(R.id.announcement), "5月16日停课一次");
        tap(send.findViewById(R.id.save));
        assertTrue(send.isFinishing());
        returnTo(main, send);
        waitShown(main, "停课通知   5月16日停课一次");
        tap(visible(main, R.id.gg_content));
        waitText(main, R.id.ann_info_content, "5月16日停课一次");
        drag(visible(main, R.id.scrollView), -305);
        waitText(main, R.id.ann_info_content, "第一次课5月9日19点开始");
        drag(visible(main, R.id.scrollView), -305);
        waitForToast("已经是最后一条消息了");
        drag(visible(main, R.id.scrollView), 305);
        waitText(main, R.id.ann_info_content, "5月16日停课一次");
        tap(main, "删除");
        waitText(main, R.id.ann_info_content, "第一次课5月9日19点开始");

        // Opened again, the announcement shows those who have read it, the teacher among them, in
        // a row under it (each page asks for its readers as it records this reader, so the row of
        // a page that is turned while those answers are under way may lag).
        main.onBackPressed();
        tap(visible(main, R.id.gg_content));
        waitText(main, R.id.ann_info_content, "第一次课5月9日19点开始");
        waitRows(visible(main, R.id.ann_info_watch_user), "王老师");
        // The last one deleted, nothing of it stays on the page.
        tap(main, "删除");
        waitText(main, R.id.ann_info_title, "");
        waitText(main, R.id.ann_info_content, "");
        waitRows(main.findViewById(R.id.ann_info_watch_user));

        main.onBackPressed();
        main.onBackPressed();
        tap(main.findViewById(R.id.tab02));
        tap(visible(main, R.id.gg));
        waitShown(main, "系统维护");
    }
}
