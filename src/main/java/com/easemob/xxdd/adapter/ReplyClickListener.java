/*
 * Forwards a reply button click, with its view, to the activity's own onClick handler.
 */
package com.easemob.xxdd.adapter;

import android.view.View;

class ReplyClickListener implements View.OnClickListener {
	final DynamicInfoAdapter adapter;

	ReplyClickListener(DynamicInfoAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		adapter.activity.onClick(v);
	}
}
