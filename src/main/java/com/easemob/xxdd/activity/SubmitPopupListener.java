/*
 * Click handler that starts the camera through SendPicActivity.openCamera, then dismisses the
 * popup and clears its animation.
 */
package com.easemob.xxdd.activity;

import android.view.View;

class SubmitPopupListener implements View.OnClickListener {
	final SendPicActivity activity ; 
	
	SubmitPopupListener (SendPicActivity a) {
		 activity = a ; 
	}
	public void onClick(View view) {
		
		activity.openCamera();
		activity.popupWindow.dismiss();
		activity.popupLayout.clearAnimation();
	}
}
