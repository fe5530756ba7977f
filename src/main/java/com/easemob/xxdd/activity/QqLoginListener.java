/*
 * Receives the result of the QQ user profile request for LoginActivity.QQLoginListener. On success
 * it adds the returned nickname to the activity's shared loginParams map and posts that map to the
 * activity's handler. Cancel and error only show a failure toast.
 */
package com.easemob.xxdd.activity;

import android.os.Message;

import com.easemob.xxdd.view.ToastCommom;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

class QqLoginListener implements IUiListener {
    final LoginActivity.QQLoginListener holder;

    QqLoginListener(LoginActivity.QQLoginListener authListener) {
        this.holder = authListener;
    }

    public void onComplete(Object obj) {
        try {
            // obj must be a JSONObject with a nickname key; if the key is missing the exception is
            // logged and nothing is posted.
            holder.activity.loginParams.put("nickname", ((JSONObject) obj).getString("nickname"));
            Message message = Message.obtain();
            message.obj = holder.activity.loginParams;
            holder.activity.handler.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onCancel() {
        ToastCommom.createToastConfig().ToastShow(holder.activity.getApplicationContext(), "获取失败");
    }

    public void onError(UiError uiError) {
        ToastCommom.createToastConfig().ToastShow(holder.activity.getApplicationContext(), "获取失败");
    }
}
