/*
 * Closes the dialog handed in at construction, which need not be shareDialog, and resets the
 * shared sqgxflag to false.
 */
package com.easemob.xxdd.event;

import android.app.AlertDialog;
import android.view.View;

class ShareDialogCancelListener implements View.OnClickListener {

    final SharedOnclick onclick;
    private final AlertDialog dialog;

    ShareDialogCancelListener(SharedOnclick onclick, AlertDialog dialog) {
        this.onclick = onclick;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        this.dialog.dismiss();
        this.onclick.sqgxflag = false;
    }
}
