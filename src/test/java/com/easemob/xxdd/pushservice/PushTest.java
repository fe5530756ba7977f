/*
 * Feeds one push message straight into MyPushSdkService under Robolectric. It then checks that
 * exactly one notification carries the message's title and text, and that firing the
 * notification's content intent starts LaunchActivity. Host.launch runs first so the application
 * is up before the service handles the intent.
 */
package com.easemob.xxdd.pushservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.easemob.xxdd.AppTest;
import com.easemob.xxdd.activity.LaunchActivity;
import com.easemob.xxdd.host.Host;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J29: a pushed message becomes a notification; tapping it opens the app. */
public class PushTest extends AppTest {

    @Test
    public void pushedMessageIsNotifiedAndItsTapOpensTheApp() throws Exception {
        Host.launch();
        // The push channel hands the message to the service that PublicApplication set on the push agent.
        Intent pushed = new Intent().putExtra("body",
                "{\"msg_id\":\"m1\",\"display_type\":\"notification\",\"body\":{\"title\":\"上课提醒\",\"text\":\"初二数学提高班19:00开课\"}}");
        // Calling create and then handleIntent runs the service's work on the test thread, so the
        // notification already exists when the next lines look for it.
        Robolectric.buildIntentService(MyPushSdkService.class, pushed).create().handleIntent();

        NotificationManager manager = (NotificationManager) Host.application().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("上课提醒", shadowOf(shown).getContentTitle().toString());
        assertEquals("初二数学提高班19:00开课", shadowOf(shown).getContentText().toString());

        // Sending the content intent plays the part of a tap. Host.follow then yields the activity
        // that the tap started.
        shown.contentIntent.send();
        assertTrue(Host.follow() instanceof LaunchActivity);
    }
}
