/*
 * Starts document sharing. It sets PublicWay.num to 1 and PublicWay.cls to the shared onclick
 * before the image picker opens, then closes the share dialog.
 */
package com.easemob.xxdd.event;

import android.view.View;

import com.easemob.xxdd.view.PublicWay;

class ShareDocListener implements View.OnClickListener {

    final SharedOnclick onclick;

    ShareDocListener(SharedOnclick onclick) {
        this.onclick = onclick;
    }

    public void onClick(View v) {
        PublicWay.num = 1;
        PublicWay.cls = this.onclick;
        this.onclick.roomMainActivity.showImageSelectFragment();
        this.onclick.shareDialog.dismiss();
    }
}
