/*
 * Starts MainActivity2 with the nickname, password, ticketId and globalId from the LoginData that
 * the login runnables post with what = 1, then finishes LoginActivity. Other what values are
 * ignored.
 */
package com.easemob.xxdd.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.easemob.xxdd.model.data.LoginData;

class LoginSuccessHandler extends Handler {
    final LoginActivity activity;

    LoginSuccessHandler(LoginActivity loginActivity) {
        super();
        this.activity = loginActivity;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 1:
                LoginData loginData = (LoginData) message.obj;
                Intent intent = new Intent();
                intent.setClass(activity.context, MainActivity2.class);
                intent.putExtra("name", loginData.nickName);
                intent.putExtra("password", loginData.password);
                intent.putExtra("ticketId", loginData.ticketId);
                intent.putExtra("globalId", loginData.globalId);
                // Finishing removes the login screen from the back stack, so pressing back from
                // the main screen does not return to it.
                activity.startActivity(intent);
                activity.finish();
            default:
                break;
        }
    }
}
