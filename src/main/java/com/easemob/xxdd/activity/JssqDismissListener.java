/*
 * Dismiss handler with the same effect as the cancel listener: closes the photo popup and clears
 * its container's animation.
 */
package com.easemob.xxdd.activity;

import android.view.View;

class JssqDismissListener implements View.OnClickListener {
	final JssqActivity activity;

	JssqDismissListener(JssqActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.photoPopup.dismiss();
		activity.popupContainer.clearAnimation();
	}
}
