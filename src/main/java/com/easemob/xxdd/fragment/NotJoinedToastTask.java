package com.easemob.xxdd.fragment;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.easemob.xxdd.PublicApplication;
import com.easemob.xxdd.api.RoomApi;

import org.json.JSONObject;

/**
 * Runnable that checks again whether the user has joined the fragment's room. A joinType of "0"
 * sends message 1 to messageHandler. Any other result, including a null response, posts a "not
 * joined" toast through the main looper, so the toast appears on the UI thread. Exceptions are
 * swallowed without feedback.
 */
class NotJoinedToastTask implements Runnable {

	ExperienceFragment fragment;
	NotJoinedToastTask(ExperienceFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		try {
			JSONObject jsonObj = RoomApi.findMyJoinRoomsByGlobal(
					fragment.preferences.getString(
							"globalId", ""),
					fragment.footPrint.roomId,
					PublicApplication.getInstance(), "1", "1");
			if (jsonObj != null && jsonObj.has("joinType")
					&& "0".equals(jsonObj.getString("joinType"))) {
				fragment.messageHandler.sendEmptyMessage(1);
			} else {
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(fragment.activity, "尚未加入课程", Toast.LENGTH_SHORT).show();
					}
				});
			}
		} catch (Exception e) {
		}
	}
}
