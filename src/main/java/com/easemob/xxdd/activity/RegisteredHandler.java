/*
 * Turns RegisterTask's messages into toasts: what 1 means success and goes on to
 * activity.startLogin, and any other value shows the text in obj.
 */
package com.easemob.xxdd.activity;

import android.os.Handler;
import android.os.Message;

import com.easemob.xxdd.view.ToastCommom;

class RegisteredHandler extends Handler {
    final RegisteredActivity activity;

    RegisteredHandler(RegisteredActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            ToastCommom.createToastConfig().ToastShow(activity.getApplicationContext(), "注册成功");
            activity.startLogin();
        } else {
            // Every message other than what 1 must carry an obj, because its toString is what the
            // toast shows.
            ToastCommom.createToastConfig().ToastShow(activity.getApplicationContext(), msg.obj.toString());
        }
    }
}
