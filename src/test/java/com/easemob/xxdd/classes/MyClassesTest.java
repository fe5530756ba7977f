package com.easemob.xxdd.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;

import com.easemob.xxdd.R;
import com.easemob.xxdd.Server;
import com.easemob.xxdd.Touch;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The user's own classes from the My tab: courses, follows and bookings. */
public class MyClassesTest extends ClassJobTest {

    /** J17: the teacher's courses list the classes they teach; one opens its space. */
    @Test
    public void myCourses() throws Exception {
        Activity main = startLoggedIn("13800000001");
        tap(main.findViewById(R.id.tab05));
        tap(waitVisible(main, R.id.user_info_myclass_ll));
        waitRows(waitVisible(main, R.id.my_teacher_class), "初二数学提高班", "英语口语1V1", "初一语文小班", "初三物理小班");
        assertOnScreen(onTop(main.findViewById(R.id.view_content)), R.id.my_teacher_class);
        tapInRow(visible(main, R.id.my_teacher_class), "初一语文小班", R.id.my_class_goto_space);
        waitShown(main, "学费200.0星豆");
    }

    /**
     * J17, role 7: the inspector's courses are every class, pulled again to refresh and searched by
     * name; a gated class opens without its code.
     */
    @Test
    public void theInspectorsCourses() throws Exception {
        Activity main = startLoggedIn("13800000005");
        tap(main.findViewById(R.id.tab05));
        tap(waitVisible(main, R.id.user_info_myclass_ll));
        waitRows(waitVisible(main, R.id.class_info_list), "初二数学提高班", "英语口语1V1", "初一语文小班", "初三物理小班");
        pull(visible(main, R.id.swipe_refresh));
        waitRows(visible(main, R.id.class_info_list), "初二数学提高班", "英语口语1V1", "初一语文小班", "初三物理小班");
        type(visible(main, R.id.searchTxt), "物理");
        tap(visible(main, R.id.searchBtn));
        waitRows(visible(main, R.id.class_info_list), "初三物理小班");
        tapInRow(visible(main, R.id.class_info_list), "初三物理小班", R.id.my_class_goto_space);
        waitShown(main, "学费0.0星豆");
        assertNull(visible(main, R.id.experience_layout_appointment_ed));
    }

    /**
     * J17, role 7, with more classes than a page: the search's result, scrolled to its end, stays
     * alone, and the next page of all classes is not appended below it.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")   // the start program's phone screen, where a row shows whole
    public void theInspectorsSearchResultsGetNoOtherClassesBelow() throws Exception {
        for (int id = 2101; id <= 2107; id++) {
            JsonObject room = Server.stored("rooms", "id", "2003").get(0).deepCopy();
            room.addProperty("id", id);
            room.addProperty("roomName", "自习室" + id);
            backend.db.insert("rooms", room);
        }
        Activity main = startLoggedIn("13800000005");
        tap(main.findViewById(R.id.tab05));
        tap(waitVisible(main, R.id.user_info_myclass_ll));
        waitRow(waitVisible(main, R.id.class_info_list), "自习室2106");
        type(visible(main, R.id.searchTxt), "物理");
        tap(visible(main, R.id.searchBtn));
        View results = visible(main, R.id.class_info_list);
        waitRows(results, "初三物理小班");
        Touch.drag(results, results.getWidth() / 2f, results.getHeight() / 2f, 0, -200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // the list comes to rest at its end
        Thread.sleep(500);   // a page asked for then is in
        waitRows(results, "初三物理小班");
    }

    /** J18: the student's follows and bookings, each cancelled from its list. */
    @Test
    public void followsAndBookings() throws Exception {
        Server.post(R.string.bss_ip, "roomAssociated/addRoomAssociated", "globalId", "1002", "roomId", "2003");
        Server.post(R.string.bss_ip, "appoint/addAppointCourseInfo", "globalId", "1002", "roomId", "2004");
        Activity main = startLoggedIn("13800000002");
        tap(main.findViewById(R.id.tab05));
        tap(waitVisible(main, R.id.user_info_myfollow_ll));
        waitRows(waitVisible(main, R.id.my_follow_gv), "初一语文小班|取消关注|主讲人:王老师");
        tapInRow(visible(main, R.id.my_follow_gv), "初一语文小班", R.id.cancle_button);
        waitForToast("取消成功");
        waitRows(visible(main, R.id.my_follow_gv));
        main.onBackPressed();
        tap(waitVisible(main, R.id.user_info_myappointment_ll));
        waitRows(waitVisible(main, R.id.my_follow_gv), "初三物理小班|取消约课|主讲人:王老师");
        tapInRow(visible(main, R.id.my_follow_gv), "初三物理小班", R.id.cancle_button);
        waitForToast("取消成功");
        waitRows(visible(main, R.id.my_follow_gv));
        assertEquals(1, Server.post(R.string.bss_ip, "appoint/selectOneAppointCourseInfoById", "globalId", "1002", "roomId", "2004").getInt("code"));
    }
}
