/*
 * Logs the user out. It wipes every shared preference, closes the dialog, starts LoginActivity in
 * a fresh task, posts code 2 to MainActivity's handler to disconnect chat, and then finishes
 * MainActivity.
 */
package com.easemob.xxdd.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Message;
import android.view.View;

class ExitOkListener implements View.OnClickListener{
    final ExitConfirmListener owner;
    private final AlertDialog dialog;
    ExitOkListener(ExitConfirmListener exitConfirmListener, AlertDialog d) {
        this.owner = exitConfirmListener;
        this.dialog = d;
    }
    @Override
    public void onClick(View v) {
        SharedPreferences.Editor editor=MainActivity.sharedPreferences.edit();
        editor.clear();
        editor.commit();
        this.dialog.cancel();
        Intent intent = new Intent();
        // NEW_TASK combined with CLEAR_TASK drops every activity already in the task, so pressing
        // back cannot return to the logged-out screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setClass(owner.mainActivity.context, LoginActivity.class);
        owner.mainActivity.startActivity(intent);
        Message msg = Message.obtain();
        msg.what = 2;
        owner.mainActivity.handler.sendMessage(msg);
        owner.mainActivity.isExit = true;
        owner.mainActivity.finish();
    }
}
