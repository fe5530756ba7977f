/*
 * Cancel button of the picture-source popup. It dismisses the popup and clears the slide-in
 * animation that OpenPopupClickListener started on its layout.
 */
package com.easemob.xxdd.activity;

import android.view.View;
import android.view.View.OnClickListener;

class PopupCancelClickListener implements OnClickListener {
    final SendDynamicActivity sendActivity;

	PopupCancelClickListener(SendDynamicActivity sendDynamicActivity) {
		this.sendActivity = sendDynamicActivity;
	}

	public void onClick(View v) {
        sendActivity.popupWindow.dismiss();
        sendActivity.popupLayout.clearAnimation();
    }
}
