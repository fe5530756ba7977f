/*
 * Loads the room's first ten topics on a background thread and records the server's topFlag on the
 * activity. Each topic is stamped with its day and month and, when the activity has a non-empty
 * imagePath, with that image URL. The list then goes to the topic adapter and message 2 asks the
 * handler to refresh it. Any exception is printed and no message is sent.
 */
package com.easemob.xxdd.activity;

import android.text.TextUtils;

import com.easemob.xxdd.api.RoomApi;
import com.easemob.xxdd.model.data.TopicData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class TopicLoadTask extends Thread {
    final RoomInfoActivity activity;

    TopicLoadTask(RoomInfoActivity activity) {
        this.activity = activity;
    }

	@Override
	public void run() {
        JSONObject forumByRoomId = RoomApi.findForumByRoomId(
                this.activity.globalId, "1", "10", this.activity.roomId, activity);
        try {
            // TopicTopFlag keeps its previous value when the response has no topFlag.
            if (forumByRoomId.has("topFlag")) {
                this.activity.TopicTopFlag = forumByRoomId.getBoolean("topFlag");
            }
            if (forumByRoomId.has("body")) {
                String forumStr = forumByRoomId.getString("body");
                // body is read as a JSON string, so it is parsed again to reach rows.
                JSONObject forumObj = new JSONObject(forumStr);
                if (forumObj.has("rows")) {
                    JSONArray forumDataArray = forumObj.getJSONArray("rows");
                    ArrayList<TopicData> data = (ArrayList<TopicData>) com.alibaba.fastjson.JSONArray.parseArray(
                            forumDataArray + "", TopicData.class);
                    if (data != null) {
                        for (TopicData i : data) {
                            i.setDay_month(i);
                            if (!TextUtils.isEmpty(this.activity.imagePath)) {
                                i.image_url = this.activity.imagePath;
                            }
                        }
                    }
                    // setTopics is called even when parsing gave null.
                    this.activity.topicAdapter.setTopics(data);
                    this.activity.handler.sendEmptyMessage(2);// 刷新列表
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
