/*
 * Click listener that closes MainFragment's popup window and clears the slide-in animation left on
 * its layout.
 */
package com.easemob.xxdd.fragment;

import android.view.View;
import android.view.View.OnClickListener;

class DismissPopupListener implements OnClickListener {

	final MainFragment mainFragment;
	
	DismissPopupListener(MainFragment mainFragment){
		this.mainFragment = mainFragment;
	}
	
	public void onClick(View v) {
		mainFragment.popupWindow.dismiss();
		mainFragment.popupLayout.clearAnimation();
	}

}
