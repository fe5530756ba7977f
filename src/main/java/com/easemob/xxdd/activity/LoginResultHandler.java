/*
 * Shows the login outcome on the main thread after dismissing any visible loading dialog. A what
 * of 1 counts as success and finishes the activity. Any other value shows a failure text and makes
 * the login_defeat view visible.
 */
package com.easemob.xxdd.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.easemob.xxdd.R;
import com.easemob.xxdd.view.ToastCommom;

class LoginResultHandler extends Handler {
    final LoginActivity activity;

    LoginResultHandler(LoginActivity loginActivity) {
        super();
        this.activity = loginActivity;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
        if (message.what == 1) {
            ToastCommom.createToastConfig().ToastShow(activity.getApplicationContext(), "登陆成功");
            activity.findViewById(R.id.login_defeat).setVisibility(View.GONE);
            activity.finish();
            return;
        }
        String text = "登录失败，请重试";
        // Non-empty text in obj, such as the server msg from LoginRequestRunnable, replaces the
        // default. Any other obj, like the null sent by sendEmptyMessage(-1), keeps the default.
        if (message.obj instanceof CharSequence && ((CharSequence) message.obj).length() > 0) {
            text = message.obj.toString();
        }
        ToastCommom.createToastConfig().ToastShow(activity, text);
        activity.findViewById(R.id.login_defeat).setVisibility(View.VISIBLE);
    }
}
