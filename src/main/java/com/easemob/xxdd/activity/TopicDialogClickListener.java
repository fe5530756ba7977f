/*
 * Dispatches the topic action dialog: item 1 deletes the topic, item 0 passes the topic and its
 * list position to isCancleTopic, and any other index is ignored. The topic and position are fixed
 * when the dialog is built.
 */
package com.easemob.xxdd.activity;

import android.content.DialogInterface;

import com.easemob.xxdd.model.data.TopicData;

class TopicDialogClickListener implements DialogInterface.OnClickListener {
	final RoomInfoActivity activity;
	private final TopicData topic;
	private final int position;

	TopicDialogClickListener(RoomInfoActivity activity, TopicData topic2, int position) {
		this.activity = activity;
		this.topic = topic2;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 1) {
			activity.deletTopic(topic);
		} else if (which == 0) {
			activity.isCancleTopic(topic, this.position);
		}
	}

}
