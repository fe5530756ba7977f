package com.easemob.xxdd.fragment;

import com.easemob.xxdd.PublicApplication;
import com.easemob.xxdd.api.RoomApi;

import org.json.JSONObject;

/**
 * Runnable that asks the server for the user's join record on the fragment's room and reports the
 * outcome through messageHandler. A joinType of 0 sends 1. With openStatus "0", a joinType of 1
 * also sends 1. With openStatus "1", a joinType of 1 sends 2. A null response or any exception
 * sends 2.
 */
class JoinStatusChecker implements Runnable {

	ExperienceFragment fragment;
	JoinStatusChecker(ExperienceFragment fragment){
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
			if (jsonObj != null) {
				if (jsonObj.has("joinType")
						&& jsonObj.getInt("joinType") == 0) {
					fragment.messageHandler.sendEmptyMessage(1);
				} else if (fragment.openStatus
						.equals("0")) {
					// When openStatus is "0" and joinType is absent, getInt throws and the catch
					// sends 2; any other joinType value sends nothing.
					if (jsonObj.getInt("joinType") == 1) {
						fragment.messageHandler
								.sendEmptyMessage(1);
					}
				} else if (jsonObj.has("joinType")
						&& jsonObj.getInt("joinType") == 1) {
					if (fragment.openStatus
							.equals("1")) {
						fragment.messageHandler
								.sendEmptyMessage(2);
					}
				}
			} else {
				fragment.messageHandler.sendEmptyMessage(2);
			}
		} catch (Exception e) {
			fragment.messageHandler.sendEmptyMessage(2);
		}
	}}
