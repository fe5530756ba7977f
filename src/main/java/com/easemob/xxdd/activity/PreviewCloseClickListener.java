/*
 * Hides the full-size preview layer and its image view, which DynamicImageClickListener and
 * PreviewImageClickListener make visible. The bitmap stays set on the view.
 */
package com.easemob.xxdd.activity;

import android.view.View;
import android.view.View.OnClickListener;

class PreviewCloseClickListener implements OnClickListener {
    final SendDynamicActivity sendActivity;

	PreviewCloseClickListener(SendDynamicActivity sendDynamicActivity) {
		this.sendActivity = sendDynamicActivity;
	}

	public void onClick(View v) {
        SendDynamicActivity.dtLayout.setVisibility(View.GONE);
        SendDynamicActivity.dtImageView.setVisibility(View.GONE);
    }
}
