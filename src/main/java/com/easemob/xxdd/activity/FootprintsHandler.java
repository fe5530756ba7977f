/*
 * On any message, reloads the activity's footprint data and then reloads its web view. If either
 * step throws, a short toast is shown instead.
 */
package com.easemob.xxdd.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class FootprintsHandler extends Handler {
	FootprintsHandler(FootprintsActivity footprintsActivity) {
		activity = footprintsActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			activity.loadFootprintData();
			activity.webView.reload();
		} catch (Exception e) {
			Toast.makeText(activity, "数据君不知道跑哪去了", Toast.LENGTH_SHORT).show();
		}

	}

	final FootprintsActivity activity;
}
