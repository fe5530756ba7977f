/*
 * Cancel button of a MainActivity2 dialog: a tap cancels the dialog it was built with and has no
 * other effect.
 */
package com.easemob.xxdd.activity;

import android.app.AlertDialog;
import android.view.View;

class CancelDialogClickListener implements View.OnClickListener {
    final MainActivity2 activity;
    private final AlertDialog dialog;

    CancelDialogClickListener(MainActivity2 act, AlertDialog d) {
        activity = act;
        dialog = d;
    }

    @Override
    public void onClick(View v) {
        // Only closes the dialog.
        dialog.cancel();
    }
}
