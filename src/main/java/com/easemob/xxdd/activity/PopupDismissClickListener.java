/*
 * Closes the picture-source popup and clears its layout's slide-in animation, the same steps as
 * PopupCancelClickListener, for any view it is set on.
 */
package com.easemob.xxdd.activity;

import android.view.View;
import android.view.View.OnClickListener;

class PopupDismissClickListener implements OnClickListener {
    final SendDynamicActivity sendActivity;

	PopupDismissClickListener(SendDynamicActivity sendDynamicActivity) {
		this.sendActivity = sendDynamicActivity;
	}

	public void onClick(View v) {
        sendActivity.popupWindow.dismiss();
        sendActivity.popupLayout.clearAnimation();
    }
}
