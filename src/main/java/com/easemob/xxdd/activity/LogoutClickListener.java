package com.easemob.xxdd.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * Confirms the exit dialog: the stored login is cleared and the login screen replaces the whole
 * back stack, as on the older main screen.
 */
class LogoutClickListener implements View.OnClickListener {
    final MainActivity2 activity;
    private final AlertDialog dialog;

    LogoutClickListener(MainActivity2 act, AlertDialog d) {
        activity = act;
        dialog = d;
    }

    @Override
    public void onClick(View v) {
        activity.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit().clear().commit();
        dialog.cancel();
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setClass(activity, LoginActivity.class);
        activity.startActivity(intent);
        // finish only closes on its second call, so the first is marked as made.
        activity.exitPending = true;
        activity.finish();
    }
}
