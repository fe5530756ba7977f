package com.easemob.xxdd.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Any message, whatever its what, makes the shared static layout visible.
 */
class DynamicInfoHandler extends Handler {
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// The layout is dropped when its screen is destroyed; a message still queued then does nothing.
		if (DynamicInfoActivity.layout != null) {
			DynamicInfoActivity.layout.setVisibility(View.VISIBLE);
		}
	}
}
