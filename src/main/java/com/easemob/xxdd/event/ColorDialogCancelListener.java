/*
 * Closes the colour dialog on cancel and leaves pickcolor and the current pen colour as they were,
 * so the cancelled choice is not applied.
 */
package com.easemob.xxdd.event;

import android.content.DialogInterface;

class ColorDialogCancelListener implements DialogInterface.OnClickListener {

    final SharedOnclick.colorButtonListenner listenner;

    ColorDialogCancelListener(SharedOnclick.colorButtonListenner listenner) {
        this.listenner = listenner;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
