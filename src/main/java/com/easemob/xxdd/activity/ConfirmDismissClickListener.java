/*
 * Popup option that starts the camera through RoomEditActivity.openCamera, then closes the popup
 * and clears its layout's animation.
 */
package com.easemob.xxdd.activity;

import android.view.View;

class ConfirmDismissClickListener implements View.OnClickListener {
    final RoomEditActivity activity;
    ConfirmDismissClickListener(RoomEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openCamera();
        activity.popupWindow.dismiss();
        activity.popupLayout.clearAnimation();
    }
}
