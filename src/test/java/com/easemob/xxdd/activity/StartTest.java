/*
 * Launches the app in the test host and checks its main screen in two ways. Without a login, the
 * main screen is expected to be a ViewBaseActivity whose class list fills with at least two rows
 * and whose four bottom tabs each carry an icon. With startLoggedIn, the last tab must show the
 * user's name and phone.
 */
package com.easemob.xxdd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.easemob.xxdd.AppTest;
import com.easemob.xxdd.R;
import com.easemob.xxdd.host.Host;

import org.junit.Test;

import java.util.concurrent.Callable;

/** J1: the start, from the launcher to the main screen, without and with a stored ticket. */
public class StartTest extends AppTest {

    @Test
    public void firstStartOpensTheMainScreenWithTheClassesOfTheServer() {
        final Activity main = Host.launch();
        assertTrue(main instanceof ViewBaseActivity);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView list = (RecyclerView) main.findViewById(R.id.class_info_list);
                // The list fills later, so this is polled; the null checks cover the time before
                // the view or its adapter exists.
                return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() >= 2;
            }
        });
        // the bottom tabs, each with its icon from the start
        assertOnScreen(main.getWindow().getDecorView(), R.id.tab02, R.id.tab03, R.id.tab04, R.id.tab05);
        for (int tab : new int[]{R.id.tab02, R.id.tab03, R.id.tab04, R.id.tab05}) {
            // Index 1 of getCompoundDrawables is the top drawable, so each tab needs an icon above
            // its text.
            assertNotNull(((TextView) main.findViewById(tab)).getCompoundDrawables()[1]);
        }
    }

    @Test
    public void aStoredTicketLogsTheUserInAndMyTabShowsThem() throws Exception {
        final Activity main = startLoggedIn("13800000002");
        main.findViewById(R.id.tab05).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TextView name = (TextView) main.findViewById(R.id.user_name);
                return name != null && "小明".equals(name.getText().toString());
            }
        });
        // Read without waiting, since the name check above already waited for the user's data to
        // load.
        assertEquals("13800000002", ((TextView) main.findViewById(R.id.user_phone)).getText().toString());
    }
}
