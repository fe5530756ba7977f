/*
 * Camera choice in the picture-source popup. It asks the activity to open the camera, then
 * dismisses the popup and clears its layout's slide-in animation.
 */
package com.easemob.xxdd.activity;

import android.view.View;
import android.view.View.OnClickListener;

class PopupPhotoClickListener implements OnClickListener {
    final SendDynamicActivity sendActivity;

	PopupPhotoClickListener(SendDynamicActivity sendDynamicActivity) {
		this.sendActivity = sendDynamicActivity;
	}

	public void onClick(View v) {
        sendActivity.openCamera();
        sendActivity.popupWindow.dismiss();
        sendActivity.popupLayout.clearAnimation();
    }
}
