/*
 * Click handler that dismisses SendPicActivity's popup window, then clears any animation still set
 * on its popup layout.
 */
package com.easemob.xxdd.activity;

import android.view.View;

class DismissPopupListener2 implements View.OnClickListener {
	final SendPicActivity activity ;
	
	DismissPopupListener2(SendPicActivity a){
		activity = a ; 
	}
	public void onClick(View view) {
		
		activity.popupWindow.dismiss();
		activity.popupLayout.clearAnimation();
	}
}
