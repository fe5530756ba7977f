package com.easemob.xxdd.pushservice;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.easemob.xxdd.model.data.MyNotificationData;
import com.easemob.xxdd.model.data.PushMessageData;
import com.google.gson.Gson;
import com.umeng.message.UmengMessageService;

/**
 * The push agent's intent service (PublicApplication sets it): each pushed message, a JSON body
 * {msg_id, display_type, body: {title, text, ...}}, is shown as a notification.
 */
public class MyPushSdkService extends UmengMessageService {
    private static final String TAG = "MyPushSdkService";

    @Override
    public void onMessage(Context context, Intent intent) {
        try {
            String message = intent.getStringExtra("body");
            PushMessageData data = new Gson().fromJson(message, PushMessageData.class);
            MyNotification.getInstence().showNotification(new MyNotificationData(data.body.title, data.body.text));
        } catch (Exception e) {
            Log.e(TAG, "bad push message", e);
        }
    }
}
