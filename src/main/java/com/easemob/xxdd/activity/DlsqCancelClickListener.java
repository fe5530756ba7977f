/*
 * Calls the activity's takePhoto, then dismisses the photo popup and clears the animation left on
 * its layout.
 */
package com.easemob.xxdd.activity;

import android.view.View;
import android.view.View.OnClickListener;

class DlsqCancelClickListener implements OnClickListener {
	DlsqCancelClickListener(DlsqActivity dlsqActivity) {
		activity = dlsqActivity;
	}

	@Override
	public void onClick(View v) {
		this.activity.takePhoto();
		this.activity.popupWindow.dismiss();
		this.activity.popupLayout.clearAnimation();
	}

	final DlsqActivity activity;
}
