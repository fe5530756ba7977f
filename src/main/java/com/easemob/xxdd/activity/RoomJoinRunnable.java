/*
 * Joins a course room off the UI thread. It posts roomId and the stored globalId to the
 * userJoinRoom service, stores the returned role, teacher and server addresses on
 * RoomMainActivity, and reports each outcome to the activity's handler by message code. Code 2
 * carries an error text, 1 follows a failure or an empty MCU address, 17 and 18 stop on room
 * status 3 or 4, 100 refuses entry, and 16 then 12 follow a full set of servers. Any exception
 * ends in finishing the activity.
 */
package com.easemob.xxdd.activity;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.easemob.xxdd.R;
import com.easemob.xxdd.api.RoomApi;
import com.easemob.xxdd.util.HTTPUtil;
import com.easemob.xxdd.view.ListItem;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

class RoomJoinRunnable implements Runnable {
    final RoomMainActivity roomActivity;

	RoomJoinRunnable(RoomMainActivity roomMainActivity) {
		this.roomActivity = roomMainActivity;
	}

	@Override
	public void run() {
		try {
			// The preferences are cached in a static field, and globalId is read from it below;
			// the access checks later read the same userinfo file again directly.
			RoomMainActivity.userInfoPrefs = roomActivity.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
			// Without a room id no request is made; what 2 carries the error text to the handler.
			if (TextUtils.isEmpty(roomActivity.roomId)) {
				Message msg = Message.obtain();
				msg.obj = "课程信息错误，请退出!!";
				msg.what = 2;
				roomActivity.handler.sendMessage(msg);
			} else {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("roomId", roomActivity.roomId));
				// An empty string is sent when no globalId is stored.
				String globelId = RoomMainActivity.userInfoPrefs.getString("globalId", "");
				params.add(new BasicNameValuePair("globalId", globelId));
				String is = HTTPUtil.httpost(roomActivity.context,
						roomActivity.context.getString(R.string.bss_ip) + "/service/room/userJoinRoom",
						params);

				if (is != null) {
					JSONObject json = new JSONObject(is);

					// Both fields are optional, and the activity keeps its previous values when
					// they are absent.
					if (json.has("isAssistant")) {
						roomActivity.isAssistant = json.getBoolean("isAssistant");
					}

					if (json.has("authCode")) {
						roomActivity.authCode = json.getString("authCode");
					}

					// A present, non-zero code is a refusal: its msg goes out as what 2, followed
					// by what 1. A missing or null code counts as success.
					if (!json.isNull("code") && !json.get("code").toString().equals("0")) {
						Message msg = Message.obtain();
						msg.what = 2;
						msg.obj = json.get("msg");
						roomActivity.handler.sendMessage(msg);
						roomActivity.handler.sendEmptyMessage(1);
					} else {
						// getString throws JSONException if openStyle or globalId is missing,
						// which lands in the catch and finishes the activity.
						roomActivity.openStyle = json.getString("openStyle");
						roomActivity.roomGlobalId = json.getString("globalId");
						boolean flag = json.has("nickNameT");
						String nickName = null;
						if (flag) {
							nickName = json.getString("nickNameT");
							// The teacher item's id is the room's globalId parsed as an integer,
							// so a non-numeric value throws NumberFormatException into the catch.
							roomActivity.teacherItem = (new ListItem()).new CItem(Integer.valueOf(roomActivity.roomGlobalId).intValue(),
									nickName, null);
						}
						roomActivity.currentGlobalId = roomActivity.roomGlobalId;
						// Status is checked only once the class has started. Status 3 or 4 ends
						// the join with what 17 or 18 before the access check, the heartbeat or
						// the server addresses; toString matches both numeric and string JSON
						// values.
						if(roomActivity.isClassStarted() && json.has("status")){
							if("3".equals(json.get("status").toString())){
								roomActivity.handler.sendEmptyMessage(17);
								return;
							}
							
							if("4".equals(json.get("status").toString())){
								roomActivity.handler.sendEmptyMessage(18);
								return;
							}
						}
						
						// The access check applies only when openStyle isn't 0 and the user is not
						// role 7, not the room owner (same globalId) and not an assistant.
						if (!roomActivity.openStyle.equals("0")
								&& !roomActivity.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("roleId", "").equals("7")
								&& !roomActivity.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("globalId", "").equals(
										roomActivity.roomGlobalId) && !roomActivity.isAssistant) {
							// For openStyle 1 the user's join record is looked up; every other
							// openStyle passes without a lookup.
							if (roomActivity.openStyle.equals("1")) {
								JSONObject pbj = RoomApi.findMyJoinRoomsByGlobal(roomActivity
												.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("globalId", ""),
												roomActivity.roomId, roomActivity.context, "1", "1");
								// A null lookup result refuses entry: what 100 carries the refusal
								// text and the activity finishes.
								if (pbj == null) {
									roomActivity.handler
											.sendMessage(Message.obtain(null, 100, "目前该课程只对加入该课程的用户开放，暂不提供旁听位"));
									roomActivity.finish();
									return;
								}
								if (pbj.has("joinType")) {
									// joinType 1 is refused with the same text, so only other join
									// types, or a record without joinType, get through.
									if (pbj.getInt("joinType") == 1) {
										roomActivity.handler
												.sendMessage(Message.obtain(null, 100, "目前该课程只对加入该课程的用户开放，暂不提供旁听位"));
										roomActivity.finish();
										return;
									}
								}
							}
						}
						// The teacher name uses nickNameT and falls back to phoneT; with neither,
						// teacherName keeps its prior value.
						if (!json.isNull("nickNameT")) {
							roomActivity.teacherName = String.valueOf(json.getString("nickNameT"));
						} else if (!json.isNull("phoneT")) {
							roomActivity.teacherName = String.valueOf(json.getString("phoneT"));
						}
						// The heartbeat starts before the server fields are read, so it is running
						// even if a later getString throws.
						RoomApi.startBackupHeartbeat(RoomMainActivity.userInfoPrefs.getString("globalId", ""), roomActivity.roomId, "2",
								roomActivity.context);

							// These four keys are required, and a missing one throws into the
							// catch, which finishes the activity.
							roomActivity.mcuIpAddress = json.getString("mcu_ip_address");
							roomActivity.mcuPort = json.getString("port");
							roomActivity.ssServerIp = json.getString("ss_server_ip");
							roomActivity.ssServerPort = json.getString("ss_server_port");
						
							
							// An empty MCU address sends only what 1, and the remaining server
							// fields stay unset.
							if (roomActivity.mcuIpAddress.equals("")) {
								Message msg = Message.obtain();
								msg.what = 1;
								roomActivity.handler.sendMessage(msg);
							} else {
								roomActivity.chatServer = json.getString("chat_server");
								roomActivity.annotationServer = json.getString("annotation_server");
								roomActivity.chatFileServer = json.getString("chat_file_server");
								
								// sharing_server is the only optional address in this group.
								if(json.has("sharing_server")){
									roomActivity.sharingServer = json.getString("sharing_server");
								}
								
								roomActivity.coursewareFileServer = json.getString("courseware_file_server");
								roomActivity.fileServer = json.getString("file_server");
								// what 16 goes out before sendDisabled is set below, so its
								// handling may still see the previous flag value.
								roomActivity.handler.sendEmptyMessage(16);
								
								// Only the exact text false disables sending; any other value
								// enables it.
								if (json.getString("sendFlag").equals("false")) {
									RoomMainActivity.sendDisabled = true;
								} else {
									RoomMainActivity.sendDisabled = false;
								}
								// what 12 comes last, after all addresses and the send flag are
								// stored.
								roomActivity.handler.sendEmptyMessage(12);
							}
					}
				} else {
					// A null response sends what 2 with a failure text, then what 1 carrying the
					// same text as obj.
					Message msg = Message.obtain();
					msg.what = 2;
					msg.obj = "进入课程失败";
					roomActivity.handler.sendMessage(msg);
					roomActivity.handler.sendMessage(Message.obtain(null, 1, "进入课程失败"));
				}
			}

		} catch (Exception e) {
			// Any failure, such as a parse error or a missing required key, ends the room screen.
			Log.e("RoomMainActivity-511", e.getMessage());
			roomActivity.finish();
		}
	}
}
