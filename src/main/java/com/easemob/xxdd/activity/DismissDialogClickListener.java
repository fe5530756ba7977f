/*
 * Dismisses the AlertDialog passed to its constructor when clicked and does nothing else. The
 * stored activity is not read.
 */
package com.easemob.xxdd.activity;

import android.app.AlertDialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {

    final RoomMainActivity activity;

    private final AlertDialog dialog;

    DismissDialogClickListener(RoomMainActivity av, final AlertDialog dialog) {
        this.activity = av;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        dialog.dismiss();
    }

}
