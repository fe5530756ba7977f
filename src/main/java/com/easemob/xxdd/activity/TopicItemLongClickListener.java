/*
 * Long-pressing a topic opens its action dialog for teachers or for the topic's author, matched
 * against myGlobalId; everyone else gets a toast. Returning true consumes the press so no regular
 * click also fires.
 */
package com.easemob.xxdd.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.easemob.xxdd.model.data.TopicData;

class TopicItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final RoomInfoActivity activity;

	TopicItemLongClickListener(RoomInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		final TopicData topic = activity.topicAdapter.getTopic(position);
		if (activity.isTeacher || topic.globalId.equals(activity.myGlobalId)) {
			activity.creatDialog(topic, position);
		} else {
			Toast.makeText(activity, "您无操作该话题的权限", Toast.LENGTH_SHORT).show();
		}
		return true;
	}
}
