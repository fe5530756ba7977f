/*
 * Background thread that fetches the latest software version as JSON and hands it to
 * SystemActivity's handler as message code 1, keeping the request off the UI thread.
 */
package com.easemob.xxdd.activity;

import android.os.Message;

import com.easemob.xxdd.api.SoftwareVersionApi;

import org.json.JSONObject;

class FetchUpdateThread extends Thread {
	final SystemActivity activity;

	FetchUpdateThread(SystemActivity a) {
		this.activity = a;
	}

	public void run() {
		JSONObject json = SoftwareVersionApi.getSoftwareVersionTop(activity);
		activity.handler.sendMessage(Message.obtain(null, 1, json));
	}
}
