/*
 * Dismisses its dialog, then posts a message with what set to 1 to the activity's mainHandler,
 * leaving the reaction to that handler. Message.obtain takes a pooled message instead of
 * allocating one.
 */
package com.easemob.xxdd.activity;

import android.app.AlertDialog;
import android.os.Message;
import android.view.View;

class SendStartMessageClickListener implements View.OnClickListener {

    final RoomMainActivity activity;

    private final AlertDialog dialog;

    SendStartMessageClickListener(RoomMainActivity av, final AlertDialog dialog) {
        this.activity = av;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        dialog.dismiss();
        Message msg = Message.obtain();
        msg.what = 1;
        activity.mainHandler.sendMessage(msg);
    }

}
