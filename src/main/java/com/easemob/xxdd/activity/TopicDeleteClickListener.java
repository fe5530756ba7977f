/*
 * Confirms a topic deletion from a dialog: whichever button it is attached to calls deletTopic
 * with the topic captured at construction, ignoring the which index.
 */
package com.easemob.xxdd.activity;

import android.content.DialogInterface;

import com.easemob.xxdd.model.data.TopicData;

class TopicDeleteClickListener implements DialogInterface.OnClickListener {
	final RoomInfoActivity activity;
	private final TopicData topic;

	TopicDeleteClickListener(RoomInfoActivity activity, TopicData topic) {
		this.activity = activity;
		this.topic = topic;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.deletTopic(this.topic);
	}
}
