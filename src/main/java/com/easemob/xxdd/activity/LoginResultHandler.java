package com.easemob.xxdd.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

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
            activity.findViewById(R.id.login_defeat).setVisibility(8);
            activity.finish();
            return;
        }
        ToastCommom.createToastConfig().ToastShow(activity, "登录失败，请重试");
        Toast.makeText(activity, "登录失败，请重试", Toast.LENGTH_LONG).show();
        activity.findViewById(R.id.login_defeat).setVisibility(0);
    }
}
