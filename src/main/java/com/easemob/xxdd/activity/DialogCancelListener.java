/*
 * Closes the delete-confirmation dialog when its Cancel button is pressed, touching neither the
 * server nor the courseware list.
 */
package com.easemob.xxdd.activity;

import android.app.AlertDialog;
import android.view.View;

class DialogCancelListener implements View.OnClickListener {
    final CoursewareItemLongClickListener longClickListener;
    private final AlertDialog dialog;

    DialogCancelListener(CoursewareItemLongClickListener listener, AlertDialog dialog) {
        this.longClickListener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
