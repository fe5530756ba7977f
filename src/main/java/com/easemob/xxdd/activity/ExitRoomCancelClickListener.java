/*
 * Cancel button of the exit-room confirmation built by ExitRoomConfirmClickListener. It only
 * dismisses the dialog and leaves the room screen open.
 */
package com.easemob.xxdd.activity;

import android.app.AlertDialog;
import android.view.View;

class ExitRoomCancelClickListener implements View.OnClickListener {

    final ExitRoomConfirmClickListener owner;
    private final AlertDialog dialog;

    ExitRoomCancelClickListener(ExitRoomConfirmClickListener owner, final AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
