/*
 * Cancel button of the stop-class confirmation from StopClassConfirmClickListener. It only
 * dismisses the dialog and does not call stopClass.
 */
package com.easemob.xxdd.activity;

import android.app.AlertDialog;
import android.view.View;

class StopClassCancelClickListener implements View.OnClickListener {

    final StopClassConfirmClickListener owner;

    private final AlertDialog dialog;

    StopClassCancelClickListener(StopClassConfirmClickListener owner, final AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
