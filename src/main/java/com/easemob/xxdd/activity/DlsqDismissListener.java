/*
 * Click handler that hides DlsqActivity's popup window and clears the animation still attached to
 * its popup layout.
 */
package com.easemob.xxdd.activity;

import android.view.View;

class DlsqDismissListener implements View.OnClickListener {
	final DlsqActivity activity ; 
	DlsqDismissListener (DlsqActivity a) {
		activity = a ; 
	}
	@Override
	public void onClick(View view) {
		activity.popupWindow.dismiss();
		activity.popupLayout.clearAnimation();

	}
}
