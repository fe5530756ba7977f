/*
 * Deletes one topic on a background thread and reports as message 4, with arg1 carrying the server
 * code, 0 for success, or -1 when the code cannot be read. A null response or one without "code"
 * sends nothing, so the topic list stays unchanged and no toast appears.
 */
package com.easemob.xxdd.activity;

import android.os.Message;

import com.easemob.xxdd.api.RoomApi;
import com.easemob.xxdd.model.data.TopicData;

import org.json.JSONException;
import org.json.JSONObject;

class TopicDeleteTask extends Thread {
	final RoomInfoActivity activity;
	private final TopicData topic;

	TopicDeleteTask(RoomInfoActivity activity, TopicData topic) {
		this.activity = activity;
		this.topic = topic;
	}

	@Override
	public void run() {
		JSONObject json = RoomApi.deleteRoomForum(this.topic.id, this.activity);
		if (json != null) {
			if (json.has("code")) {
				try {
					int code = json.getInt("code");
					if (code == 0) {
						// 成功
						this.activity.handler.sendMessage(Message.obtain(null, 4, code, 0));
					} else {
						// 失败
						this.activity.handler.sendMessage(Message.obtain(null, 4, code, 0));
					}
				} catch (JSONException e) {
					// 失败
					this.activity.handler.sendMessage(Message.obtain(null, 4, -1, 0));
					e.printStackTrace();
				}
			}
		}
	}
}
