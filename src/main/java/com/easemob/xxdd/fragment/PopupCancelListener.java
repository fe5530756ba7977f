/*
 * Cancel button handler that only dismisses MainFragment's popup window and clears the animation
 * on its layout.
 */
package com.easemob.xxdd.fragment;

import android.view.View;
import android.view.View.OnClickListener;

class PopupCancelListener implements OnClickListener {

	final MainFragment mainFragment;
	
	PopupCancelListener(MainFragment mainFragment){
		this.mainFragment = mainFragment;
	}
	public void onClick(View v) {
		mainFragment.popupWindow.dismiss();
		mainFragment.popupLayout.clearAnimation();
	}

}
