/*
 * Click handler for a reply's delete button: it keeps the reply bound at creation and hands it to
 * the owning activity's deleteReply when clicked.
 */
package com.easemob.xxdd.adapter;

import android.view.View;

import com.easemob.xxdd.model.data.ReplyResultMessageData;

class DeleteClickListener implements View.OnClickListener {
	final DynamicInfoAdapter adapter;
	private final ReplyResultMessageData reply;

	DeleteClickListener(DynamicInfoAdapter adapter, ReplyResultMessageData reply) {
		this.adapter = adapter;
		this.reply = reply;
	}

	@Override
	public void onClick(View v) {
		adapter.activity.deleteReply(reply);
	}
}
