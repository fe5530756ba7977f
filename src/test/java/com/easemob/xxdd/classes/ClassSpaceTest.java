package com.easemob.xxdd.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.VideoView;

import com.easemob.xxdd.host.Host;

import com.easemob.xxdd.R;

import org.json.JSONObject;
import org.junit.Test;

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
        assertEquals("余额：500.0星豆", textOf(apply.findViewById(R.id.have_money)));
        tap(apply.findViewById(R.id.pay));
        waitToast("购买完成");
        waitFor(() -> visible(main, R.id.baoming) == null);
        JSONObject me = server(R.string.aas_ip, "user/login", "userName", "13800000002", "userPwd", "123456").getJSONObject("body");
        assertEquals(300.0, me.getDouble("money"), 0);
        assertEquals("0", server(R.string.bss_ip, "room/findMyJoinRoom", "roomId", "2003", "globalId", "1002").getString("joinType"));
        tap(main, "课程安排");
        waitRows(visible(main, R.id.lv_course), "古诗两首", "记叙文阅读");

        main.onBackPressed();
        tapRow((RecyclerView) visible(main, R.id.class_info_list), "初三物理小班");
        type(waitVisible(main, R.id.experience_layout_appointment_ed), "1234");
        tap(visible(main, R.id.experience_layout_appointment_button_sure));
        waitToast("授权验证失败");
        type(visible(main, R.id.experience_layout_appointment_ed), "6666");
        tap(visible(main, R.id.experience_layout_appointment_button_sure));
        waitToast("授权验证成功");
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
        Activity player = Host.follow();
        VideoView video = (VideoView) player.findViewById(R.id.ijkPlay);
        assertEquals("http://127.0.0.1:18080/uds/upload/lesson2.mp4", shadowOf(video).getVideoPath());
        assertTrue(video.isPlaying());
        waitFor(() -> "1".equals(server(R.string.bss_ip, "courseware/findCoursewareByRoomId", "roomId", "2003").getJSONArray("rows").getJSONObject(0).optString("playCount")));
        video.seekTo(61000);
        View offer = dialog();
        tap(offer.findViewById(R.id.jiaru));
        assertTrue(player.isFinishing());
        returnTo(main, player);
        View apply = dialog();
        assertEquals("初一语文小班", textOf(apply.findViewById(R.id.class_name)));
    }
}
