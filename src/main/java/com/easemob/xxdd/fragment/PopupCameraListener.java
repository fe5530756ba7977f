/*
 * Camera button handler: asks MainFragment to launch the image-capture intent, then dismisses the
 * popup and clears its layout animation.
 */
package com.easemob.xxdd.fragment;

import android.view.View;
import android.view.View.OnClickListener;

class PopupCameraListener implements OnClickListener {

	final MainFragment mainFragment;
	
	PopupCameraListener(MainFragment mainFragment){
		this.mainFragment = mainFragment;
	}
	public void onClick(View v) {
		mainFragment.openCamera();
		mainFragment.popupWindow.dismiss();
		mainFragment.popupLayout.clearAnimation();
	}

}
