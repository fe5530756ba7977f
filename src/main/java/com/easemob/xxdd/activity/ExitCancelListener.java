/*
 * Cancel button of the exit confirmation dialog built by ExitConfirmListener; clicking it only
 * cancels that dialog, so preferences and the session stay as they were.
 */
package com.easemob.xxdd.activity;

import android.app.AlertDialog;
import android.view.View;

class ExitCancelListener implements View.OnClickListener {
    final ExitConfirmListener owner;
    private final AlertDialog dialog;
    ExitCancelListener(ExitConfirmListener exitConfirmListener, AlertDialog d) {
        this.owner = exitConfirmListener;
        this.dialog = d;
    }
    @Override
    public void onClick(View v) {
        this.dialog.cancel();
    }
}
