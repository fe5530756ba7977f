/*
 * Reads and checks the username and password fields of LoginActivity and stores them on the
 * activity. It then shows a loading dialog and starts LoginRequestRunnable on a new thread. The
 * runnable reads the stored fields through this listener's activity reference, so they must be set
 * before the thread starts.
 */
package com.easemob.xxdd.activity;

import android.view.View;
import android.widget.EditText;

import com.easemob.xxdd.R;
import com.easemob.xxdd.view.CreateDialog;
import com.easemob.xxdd.view.ToastCommom;

class LoginClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginClickListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    public void onClick(View v) {
        try {
            activity.username = ((EditText) activity.findViewById(R.id.username)).getText().toString();
            // Whitespace-only input counts as empty, but the values are stored untrimmed.
            if (activity.username.trim().equals("")) {
                ToastCommom.createToastConfig().ToastShow(this.activity.context, "请输入用户名");
                return;
            }
            activity.password = ((EditText) activity.findViewById(R.id.password)).getText().toString();
            if (activity.password.trim().equals("")) {
                ToastCommom.createToastConfig().ToastShow(this.activity.context, "请输入密码");
                return;
            }
            // The dialog is kept on the activity so that LoginRequestRunnable and
            // LoginResultHandler can dismiss it later.
            activity.loadingDialog = CreateDialog.createLoadingDialog(this.activity.context, "登录中...");
            activity.loadingDialog.show();
            activity.fetchThread = new Thread(new LoginRequestRunnable(this));
            activity.fetchThread.start();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
