/*
 * Camera button handler: asks JssqActivity to open the camera, then dismisses the photo popup and
 * clears its container animation.
 */
package com.easemob.xxdd.activity;

import android.view.View;

class JssqPublishListener implements View.OnClickListener {
	final JssqActivity activity;

	JssqPublishListener(JssqActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openCamera();
		activity.photoPopup.dismiss();
		activity.popupContainer.clearAnimation();
	}
}
