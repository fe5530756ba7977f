package com.easemob.xxdd.classes;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;

import com.easemob.xxdd.R;
import com.easemob.xxdd.host.Host;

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
}
