/*
 * Background thread that fetches the latest software version as JSON and posts it to
 * SystemActivity's handler as message code 2, keeping the network call off the UI thread.
 */
package com.easemob.xxdd.activity;

import android.os.Message;

import com.easemob.xxdd.api.SoftwareVersionApi;

import org.json.JSONObject;

class FetchUpdateBadgeThread extends Thread {
	final SystemActivity activity;

	FetchUpdateBadgeThread(SystemActivity a) {
		this.activity = a;
	}

	public void run() {
		JSONObject json = SoftwareVersionApi.getSoftwareVersionTop(activity);
		activity.handler.sendMessage(Message.obtain(null, 2, json));
	}
}
