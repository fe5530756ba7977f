/*
 * OK button of the exit-room confirmation. It dismisses the dialog, then finishes the activity
 * reached through the owning ExitRoomConfirmClickListener, without setting any result.
 */
package com.easemob.xxdd.activity;

import android.app.AlertDialog;
import android.view.View;

class ExitRoomOkClickListener implements View.OnClickListener {

    final ExitRoomConfirmClickListener owner;

    private final AlertDialog dialog;

    ExitRoomOkClickListener(ExitRoomConfirmClickListener owner, final AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        owner.activity.finish();
    }

}
