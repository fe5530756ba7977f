/*
 * Handles the dismiss button of the cancel-order dialog; it only cancels the dialog and leaves the
 * order and the list untouched.
 */
package com.easemob.xxdd.adapter;

import android.app.AlertDialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    final RoomAdapters.CancelOrderDialog parent;
    private final AlertDialog dialog;

    DismissDialogListener(RoomAdapters.CancelOrderDialog cancelOrderDialog, AlertDialog dialog) {
        this.parent = cancelOrderDialog;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        dialog.cancel();
    }
}
