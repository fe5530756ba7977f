package com.easemob.xxdd.fragment;

import android.content.Intent;

import com.easemob.xxdd.PublicApplication;
import com.easemob.xxdd.activity.PayActivity;
import com.easemob.xxdd.api.RoomApi;

import org.json.JSONObject;

/**
 * Runnable that checks the user's join record for the fragment's room. A joinType of "0" sends
 * message 1 to messageHandler. Otherwise it opens PayActivity with the room id and the current
 * experienceFlag as extras. Any exception, including one from starting the activity, is swallowed
 * silently.
 */
class PayRedirectTask implements Runnable {

	ExperienceFragment fragment;
	PayRedirectTask(ExperienceFragment fragment){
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
			if (jsonObj != null && jsonObj.has("joinType") &&"0".equals(jsonObj.getString("joinType"))) {
				fragment.messageHandler.sendEmptyMessage(1);
			} else {
				Intent intent = new Intent();
				intent.setClass(fragment.activity,
						PayActivity.class);
				intent.putExtra("roomId",
						fragment.footPrint.roomId);
				intent.putExtra("experience",
						fragment.experienceFlag);
				fragment.activity.startActivity(intent);
			}
		} catch (Exception e) {
		}
	}

}
