/*
 * Opens the topic detail screen for the tapped row and expects a result under request code 3. The
 * "right" extra is "0" for teachers and assistants, "2" when the viewer's globalId matches the
 * topic's author, and "1" otherwise; roomId and globalId travel with the topic id.
 */
package com.easemob.xxdd.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.easemob.xxdd.model.data.TopicData;

class TopicItemClickListener implements AdapterView.OnItemClickListener {
	final RoomInfoActivity activity;

	TopicItemClickListener(RoomInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {

		final TopicData topic = activity.topicAdapter.getTopic(position);
		Intent intent = new Intent();
		intent.setClass(activity.context, DynamicInfoActivity2.class);
		intent.putExtra("id", topic.id);
		if (activity.isAssistant || activity.isTeacher) {
			intent.putExtra("right", "0");
		} else {
			if (activity.globalId.equals(topic.globalId)) {
				intent.putExtra("right", "2");
			} else {
				intent.putExtra("right", "1");
			}
		}

		intent.putExtra("roomId", activity.roomId);
		intent.putExtra("globalId", activity.globalId);
		activity.startActivityForResult(intent, 3);

	}
}
