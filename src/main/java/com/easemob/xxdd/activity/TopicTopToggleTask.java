package com.easemob.xxdd.activity;

import android.os.Message;

import com.easemob.xxdd.api.RoomApi;
import com.easemob.xxdd.model.data.TopicData;

import org.json.JSONException;
import org.json.JSONObject;

class TopicTopToggleTask extends Thread {
	final RoomInfoActivity activity;
	private final int action;
	private final TopicData topic;

	TopicTopToggleTask(RoomInfoActivity activity, int action, TopicData topic) {
		this.activity = activity;
		this.action = action;
		this.topic = topic;
	}

	@Override
	public void run() {
		JSONObject json;
		// The action is the row's position: the top row (0), the pinned one, is unpinned with "1",
		// any other row is pinned with "0", as ClassTopicFragment sends them.
		if (action == 0) {
			// 取消置顶
			json = RoomApi.updateForumTop("1", topic.id, this.activity);

		} else {
			// 置顶
			json = RoomApi.updateForumTop("0", topic.id, this.activity);

		}

		if (json != null) {
			if (json.has("code")) {
				try {
					int code = json.getInt("code");
					if (code == 0) {
						// The action rides in arg2 so the handler can tell pin from unpin. The
						// code is -1 when it cannot be read.
						this.activity.handler.sendMessage(Message.obtain(null, 5, code, this.action));
					} else {
						// 失败
						this.activity.handler.sendMessage(Message.obtain(null, 5, code, this.action));
					}
				} catch (JSONException e) {
					// 失败
					this.activity.handler.sendMessage(Message.obtain(null, 5, -1, this.action));
					e.printStackTrace();
				}
			}
		}
	}
}
