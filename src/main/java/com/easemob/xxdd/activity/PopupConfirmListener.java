/*
 * Starts the camera through LssqActivity.openCamera, then dismisses the photo popup and clears its
 * layout animation.
 */
package com.easemob.xxdd.activity;

import android.view.View;

class PopupConfirmListener implements View.OnClickListener {
    final LssqActivity activity;
    PopupConfirmListener(LssqActivity act){activity=act;}
    @Override
    public void onClick(View v) {
        activity.openCamera();
        activity.photoPopup.dismiss();
        activity.popupLayout.clearAnimation();
    }
}
