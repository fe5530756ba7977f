/*
 * Forces the user out when any message arrives, without reading the message. It closes the public
 * chat connections, wipes the saved userinfo preferences, destroys the classroom's static media
 * objects, shows a toast and starts the login screen on a fresh task.
 */
package com.easemob.xxdd;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.easemob.xxdd.activity.LoginActivity;
import com.easemob.xxdd.activity.RoomMainActivity;
import com.easemob.xxdd.view.ToastCommom;

class LogoutHandler extends Handler {
    final PublicApplication application;

    LogoutHandler(PublicApplication application) {
        this.application = application;
    }

    @Override
    public void handleMessage(Message msg) {
        PublicRoomChat.getInstance().disconnect();
        // The public room of the current screens is left too, as MyInfoFragment's logout leaves it.
        JoinPublicRoomChat.getJoinPublicRoomChat().Destory();
        // commit writes the cleared preferences synchronously, so the login screen started below
        // already finds no saved user.
        SharedPreferences preferences = PublicApplication.appContext.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.clear();
        edit.commit();

        // Each static is destroyed and then set to null, so later code in RoomMainActivity finds
        // no live media control or status callback from the old session.
        if (RoomMainActivity.mediaControl != null) {
            RoomMainActivity.mediaControl.destroy();
            RoomMainActivity.mediaControl = null;
        }
        if (RoomMainActivity.statusCallback != null) {
            RoomMainActivity.statusCallback.destroy1();
            RoomMainActivity.statusCallback = null;
        }
        // The toast tells the user the account has signed in on another device and to change the
        // password if that is unexpected.
        ToastCommom.createToastConfig().ToastShowE(PublicApplication.appContext, "您的账号已在其他设备上登录，如有异常，请及时修改密码");
        // The launch comes from the application context, which needs FLAG_ACTIVITY_NEW_TASK;
        // CLEAR_TASK also removes the task's existing activities, so Back cannot return to a
        // screen of the signed-out account.
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(PublicApplication.appContext, LoginActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PublicApplication.appContext.startActivity(intent);
    }
}
