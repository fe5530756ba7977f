/*
 * OK button of the stop-class confirmation. It dismisses the dialog first, then calls stopClass on
 * the activity reached through the owning StopClassConfirmClickListener.
 */
package com.easemob.xxdd.activity;

import android.app.AlertDialog;
import android.view.View;

class StopClassOkClickListener implements View.OnClickListener {

    final StopClassConfirmClickListener owner;

    private final AlertDialog dialog;

    StopClassOkClickListener(StopClassConfirmClickListener owner, final AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        dialog.dismiss();
        owner.activity.stopClass();
    }

}
