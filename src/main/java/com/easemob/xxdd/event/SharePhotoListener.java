/*
 * Starts photo sharing through the shared onclick's photo() and then closes the share dialog.
 */
package com.easemob.xxdd.event;

import android.view.View;

class SharePhotoListener implements View.OnClickListener {

    final SharedOnclick onclick;

    SharePhotoListener(SharedOnclick onclick) {
        this.onclick = onclick;
    }

    public void onClick(View v) {
        this.onclick.photo();
        this.onclick.shareDialog.dismiss();
    }
}
