/*
 * Replaces the share dialog with a template dialog that cannot be cancelled by back or outside
 * taps. Its cancel button only closes it, and its six template buttons all go to the activity's
 * sharedOnclick.
 */
package com.easemob.xxdd.event;

import android.app.AlertDialog;
import android.view.View;
import android.view.Window;

import com.easemob.xxdd.R;

class MbDialogOpenListener implements View.OnClickListener {

    final SharedOnclick onclick;

    MbDialogOpenListener(SharedOnclick onclick) {
        this.onclick = onclick;
    }

    public void onClick(View v) {
        this.onclick.shareDialog.dismiss();
        // The new dialog is stored in mb_dlg, replacing any earlier reference; the cancel button
        // below dismisses it through that field.
        this.onclick.mb_dlg = new AlertDialog.Builder(this.onclick.roomMainActivity).show();
        this.onclick.mb_dlg.setCancelable(false);
        Window window = this.onclick.mb_dlg.getWindow();
        window.setContentView(R.layout.xxdd_shared_bb_dialog);
        window.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MbDialogOpenListener.this.onclick.mb_dlg.dismiss();
            }
        });
        // All six ids share one listener object, so that listener has to tell them apart by the
        // clicked view's id.
        window.findViewById(R.id.mb_bb).setOnClickListener(this.onclick.roomMainActivity.sharedOnclick);
        window.findViewById(R.id.mb_hz).setOnClickListener(this.onclick.roomMainActivity.sharedOnclick);
        window.findViewById(R.id.mb_pyhz).setOnClickListener(this.onclick.roomMainActivity.sharedOnclick);
        window.findViewById(R.id.mb_pyyw).setOnClickListener(this.onclick.roomMainActivity.sharedOnclick);
        window.findViewById(R.id.mb_wxp).setOnClickListener(this.onclick.roomMainActivity.sharedOnclick);
        window.findViewById(R.id.mb_zwg).setOnClickListener(this.onclick.roomMainActivity.sharedOnclick);
    }
}
