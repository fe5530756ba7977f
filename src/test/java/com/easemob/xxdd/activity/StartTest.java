package com.easemob.xxdd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.host.Host;
import com.easemob.xxdd.stub.StubServers;
import com.easemob.xxdd.util.HTTPUtil;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.Callable;

/** J1: the start, from the launcher to the main screen, without and with a stored ticket. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void servers() throws Exception {
        StubServers.start();
    }

    @After
    public void stop() {
        StubServers.stop();
    }

    @Test
    public void firstStartOpensTheMainScreenWithTheClassesOfTheServer() {
        final Activity main = Host.launch();
        assertTrue(main instanceof ViewBaseActivity);
        Host.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView list = (RecyclerView) main.findViewById(R.id.class_info_list);
                return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() >= 2;
            }
        });
    }

    @Test
    public void aStoredTicketLogsTheUserInAndMyTabShowsThem() throws Exception {
        Context app = Host.application();
        JSONObject login = new JSONObject(HTTPUtil.httpost(app, app.getString(R.string.aas_ip) + "/service/user/login",
                Arrays.asList(new BasicNameValuePair("userName", "13800000002"), new BasicNameValuePair("userPwd", "123456"))));
        app.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit()
                .putString("ticketId", login.getJSONObject("body").getString("ticketId")).commit();

        final Activity main = Host.launch();
        main.findViewById(R.id.tab05).performClick();
        Host.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TextView name = (TextView) main.findViewById(R.id.user_name);
                return name != null && "小明".equals(name.getText().toString());
            }
        });
        assertEquals("13800000002", ((TextView) main.findViewById(R.id.user_phone)).getText().toString());
    }
}
