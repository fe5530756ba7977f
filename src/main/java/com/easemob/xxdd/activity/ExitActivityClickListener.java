/*
 * Dismisses its AlertDialog and then finishes the activity, so one tap closes the dialog and
 * leaves the screen.
 */
package com.easemob.xxdd.activity;

import android.app.AlertDialog;
import android.view.View;

class ExitActivityClickListener implements View.OnClickListener {

    final RoomMainActivity activity;

    private final AlertDialog dialog;

    ExitActivityClickListener(RoomMainActivity av, final AlertDialog dialog) {
        this.activity = av;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        dialog.dismiss();
        activity.finish();
    }

}
