/*
 * Receives third-party account data on the main thread as a Map that SaveLoginInfoRunnable reads
 * for source, otherId and nickname. It shows a loading dialog, stored in the activity's dialog
 * field, and hands the map to SaveLoginInfoRunnable on a background thread.
 */
package com.easemob.xxdd.activity;

import android.os.Handler;
import android.os.Message;

import com.easemob.xxdd.view.CreateDialog;

import java.util.Map;

class LoginLoadingHandler extends Handler {
    final LoginActivity activity;

    LoginLoadingHandler(LoginActivity loginActivity) {
        super();
        this.activity = loginActivity;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        Map userInfo = (Map) message.obj;
        activity.dialog = CreateDialog.createLoadingDialog(this.activity.context, "登录中...");
        activity.dialog.show();
        new Thread(new SaveLoginInfoRunnable(this, userInfo)).start();
    }
}
