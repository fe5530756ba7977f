/*
 * Posts a system notification for a MyNotificationData through the application context.
 * showNotification clears the app's earlier notifications and builds a new one. It attaches two
 * broadcast PendingIntents aimed at NotificationBroadcast: one for a tap (ACTION 10) and one for a
 * dismissal (ACTION 11). Both carry the raw message as the MSG string.
 */
package com.easemob.xxdd.pushservice;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.easemob.xxdd.PublicApplication;
import com.easemob.xxdd.R;
import com.easemob.xxdd.model.data.MyNotificationData;

import java.util.Random;

public class MyNotification {
    static MyNotification instence;

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static MyNotification getInstence() {
        if (instence == null) {
            instence = new MyNotification();
        }
        return instence;
    }

    public void showNotification(MyNotificationData data) {
        Random random = new Random(System.nanoTime());
        // The id is random rather than fixed; because cancelAll runs first, replacing old messages
        // does not depend on reusing an id.
        int notid = random.nextInt();
        NotificationManager notificationManager = (NotificationManager) PublicApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes every notification this app has posted, so a new message replaces earlier ones
        // instead of stacking.
        notificationManager.cancelAll();
        Notification.Builder builder = new Notification.Builder(PublicApplication.getInstance());
        builder.setContentTitle(data.title)
                .setContentText(data.text)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.xxdd_logo)
                .setAutoCancel(true);//设置仅单击时消失
        Notification notification = builder.getNotification();

        PendingIntent pendingIntent = getClickPendingIntent(PublicApplication.getInstance(), data);
        notification.deleteIntent = getDismissPendingIntent(PublicApplication.getInstance(), data);
        notification.contentIntent = pendingIntent;

        notificationManager.notify(notid, notification);
    }

    //  点击推送消息时点击事件响应 设置单击intent
    public PendingIntent getClickPendingIntent(Context context, MyNotificationData data) {
        Intent clickIntent = new Intent();
        clickIntent.setClass(context, NotificationBroadcast.class);
        clickIntent.putExtra("MSG", data.getRaw().toString());
        clickIntent.putExtra("ACTION", 10);
        PendingIntent broadcast = PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(), clickIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        return broadcast;
    }

    //  推送消息被清除时响应 设置删除intent
    public PendingIntent getDismissPendingIntent(Context context, MyNotificationData data) {
        Intent clickIntent = new Intent();
        clickIntent.setClass(context, NotificationBroadcast.class);
        clickIntent.putExtra("MSG", data.getRaw().toString());
        clickIntent.putExtra("ACTION", 11);
        // Adding 1 keeps this request code apart from the click intent's, which is created just
        // before in showNotification. PendingIntent matching ignores extras, so equal codes would
        // let FLAG_CANCEL_CURRENT cancel the click intent.
        PendingIntent broadcast = PendingIntent.getBroadcast(context, (int) System.currentTimeMillis() + 1, clickIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        return broadcast;
    }
}
