/*
 * Click listener that only dismisses the AlertDialog it was built with. The activity reference is
 * stored, but the click never reads it.
 */
package com.easemob.xxdd.activity;

import android.app.AlertDialog;
import android.view.View;

class CloseDialogClickListener implements View.OnClickListener {

    final RoomMainActivity activity;

    private final AlertDialog dialog;

    CloseDialogClickListener(RoomMainActivity av, final AlertDialog dialog) {
        this.activity = av;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
