/*
 * Click handler that closes SendPicActivity's popup window and clears the animation left on its
 * popup layout.
 */
package com.easemob.xxdd.activity;

import android.view.View;

class CancelPopupListener implements View.OnClickListener {
	
	final SendPicActivity activity ; 
	
	CancelPopupListener(SendPicActivity b ) {
		activity = b ; 
	}
	public void onClick(View view) {
		
		activity.popupWindow.dismiss();
		activity.popupLayout.clearAnimation();
	}
}
