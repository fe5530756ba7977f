/*
 * OK button of a leave dialog. It dismisses the dialog and then calls the activity's
 * checkPurchaseAndShow instead of finishing the activity.
 */
package com.easemob.xxdd.activity;

import android.app.AlertDialog;
import android.view.View;

class LeaveRoomOkClickListener implements View.OnClickListener {

    final RoomMainActivity activity;

    private final AlertDialog dialog;

    LeaveRoomOkClickListener(RoomMainActivity av, final AlertDialog dialog) {
        this.activity = av;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        dialog.dismiss();
        activity.checkPurchaseAndShow();
    }

}
