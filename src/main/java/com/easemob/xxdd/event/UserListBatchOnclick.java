/*
 * Handles the batch buttons and the select-all checkbox for the room's user list. Rows in
 * rm.userList are selected when their "cb" value is "0", and the checkbox sets that value. Each
 * click locks further clicks for 2000 ms through timeFlag and handler. Camera and microphone
 * buttons send open or close PDUs to RoomMainActivity.mediaControl through openOrCloseAll. The
 * chat buttons send chat messages per user, then one RoomApi blacklist call that carries the
 * collected ids.
 */
package com.easemob.xxdd.event;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.RoomMainActivity;
import com.easemob.xxdd.api.RoomApi;
import com.easemob.xxdd.chat.ChatRoom;
import com.easemob.xxdd.media.CameraPreview;
import com.easemob.xxdd.jni.model.MediaType;
import com.easemob.xxdd.jni.model.PduType;
import com.easemob.xxdd.jni.model.UserMedia;
import com.easemob.xxdd.view.ToastCommom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserListBatchOnclick implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	/**
	 * The activity that supplies all shared state this class reads and changes: userList, class
	 * status, ids, media session and adapter.
	 */
	RoomMainActivity rm;
	public UserListBatchOnclick(RoomMainActivity rm) {
		super();
		this.rm = rm;
	}

	/**
	 * False during the 2-second lockout after a click; handler sets it back to true when message 1
	 * arrives, on the thread whose Looper the Handler bound to.
	 */
	boolean timeFlag = true;
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				timeFlag = true;
			}
		}
	};

	@Override
	public void onClick(View view) {
		if (!timeFlag) {
			Toast.makeText(rm, "请不要频繁操作", Toast.LENGTH_SHORT).show();
		} else {
			timeFlag = false;
			// The lockout starts before the switch, so it also applies when a case breaks early or
			// the view id matches no case; a click inside the window only shows a toast.
			handler.sendEmptyMessageDelayed(1, 2000);
			switch (view.getId()) {
			case R.id.sxt_all: // 关闭全部摄像头
				// Checked users whose camera flag is set (sxtF not null and not "0"); each is
				// closed through openOrCloseAll.
				List<String> aCamonList = getSelectedUser(0, 1);
				for (int i = 0; i < aCamonList.size(); i++) {
					openOrCloseAll(1,
							Integer.valueOf(aCamonList.get(i)), false,
							rm);
				}
				break;
			case R.id.sxt_g_all: // 开启全部摄像头
				// Opening needs a started class; the break skips the opening but keeps the
				// lockout.
				if (!rm.classStatus.isSk()) {
					ToastCommom.createToastConfig().ToastShow(rm,
							"请先点击开始上课");
					break;
				}
				List<String> aCamoffList = getSelectedUser(0, 0);
				for (int i = 0; i < aCamoffList.size(); i++) {
					// When the teacher is the local user and is in the list, the camera opens
					// locally and only if no camera exists yet; every other user goes through
					// openOrCloseAll.
					if (aCamoffList.get(i).equals(rm.teacherId)
							&& rm.teacherId.equals(rm.userIdText)) {// 老师操作自己时在本地打开视频
						if (rm.videoSession.camera == null) {
							UserMedia _userMedia = new UserMedia();
							_userMedia._userid = Integer
									.parseInt(RoomMainActivity.mediaControl.userId);
							_userMedia._mediaType = MediaType.COMMON_VIDEO;
							RoomMainActivity.mediaControl.MediaControlUnit_sendMsg(
									PduType.LIBPDU_OPEN_USER_MEDIA,
									_userMedia);
							CameraPreview.previewEnabled = true;
							rm.setSurfaceState(1, true);
							rm.setVideoLayer(1, false);
						}
					} else {
						openOrCloseAll(1,
								Integer.valueOf(aCamoffList.get(i)),
								true, rm);
					}
				}

				break;
			case R.id.mkf_all: // 关闭全部麦克风
				List<String> aMkfonList = getSelectedUser(1, 1);
				for (int i = 0; i < aMkfonList.size(); i++) {
					openOrCloseAll(2,
							Integer.valueOf(aMkfonList.get(i)), false,
							rm);
				}
				break;
			case R.id.mkf_g_all: // 开启全部麦克风
				if (!rm.classStatus.isSk()) {
					ToastCommom.createToastConfig().ToastShow(rm,
							"请先点击开始上课");
					break;
				}
				List<String> aMkfoffList = getSelectedUser(1, 0);
				UserMedia userMedia2 = new UserMedia();
				userMedia2._mediaType = MediaType.COMMON_AUDIO;
				userMedia2._userid = Integer.valueOf(rm.userIdText);
				// Asks the media layer how many audio streams are already open.
				int re = RoomMainActivity.mediaControl.sendMsg(
						PduType.LIBPDU_OPENED_AUDIO_CNT, userMedia2);
				Log.e("JNI_LOG", re + "=yunyin");
				// All or nothing, capped at 4: with 2 open and 3 selected, 5 > 4, so none open and
				// a toast shows.
				if ((re + aMkfoffList.size()) <= 4) {
					for (int i = 0; i < aMkfoffList.size(); i++) {
						openOrCloseAll(2,
								Integer.valueOf(aMkfoffList.get(i)),
								true, rm);
					}
				} else {
					ToastCommom.createToastConfig().ToastShow(rm,
							"最高可支持四位用户同时语音");
				}
				break;
			case R.id.jy_all:
				if (rm.isChatReady()) {
					// Checked users whose sendFlag equals "false"; each row must have a non-null
					// globalId.
					List<Map<String, String>> mjySelectedUserList = getSelectedUser("false");
					if (mjySelectedUserList.size() != 0) {
						// Built as a leading comma followed by ids, for example ",12,15", and
						// passed on in that form.
						String memberJids = "";
						for (Map<String, String> map : mjySelectedUserList) {
							// 操作本地用户时过滤、老师和助教
							if (!map.get("globalId")
									.equals(rm.userIdText + "")
									&& !"老师".equals(map.get("roleName"))
									&& !"助教".equals(map.get("roleName"))) {
								// Only users for whom this first message returns true are added to
								// memberJids; the notice below is sent whatever it returns.
								boolean createStartSpeekTxt = ChatRoom
										.sendChatMsg(
												rm.getSharedPreferences("userinfo", Context.MODE_PRIVATE),
												"61", "Y", rm.chatRoomId,
												null, map
														.get("userName"),
												map.get("globalId"),
												null, "1");
								ChatRoom.sendChatMsg(
										rm.getSharedPreferences("userinfo", Context.MODE_PRIVATE), "0",
										"用户： " + map.get("userName")
												+ " 已被禁止发言", rm.chatRoomId,
										null, null, null, null, "1");
								if (createStartSpeekTxt) {
									memberJids += ","
											+ map.get("globalId");
								}
							}
						}
						// The blacklist call is made only if at least one id was collected.
						if (!memberJids.equals("")) {
							RoomApi.addRoomBlack(memberJids,
											rm.chatRoomId, "1", rm.userIdText, rm);
						}
					}
				}
				break;
			case R.id.hffy_all:
				// Mirrors jy_all with sendFlag "true", the flag "N" and removeRoomBlack.
				if (rm.isChatReady()) {
					List<Map<String, String>> mhfySelectedUserList = getSelectedUser("true");
					if (mhfySelectedUserList.size() != 0) {
						String memberJids = "";
						for (Map<String, String> map : mhfySelectedUserList) {
							// 如果是老师账号则不进行服务器解禁操作
							// 操作本地用户时过滤、老师和助教
							if (!"老师".equals(map.get("roleName"))
									&& !"助教".equals(map.get("roleName"))
									&& !map.get("globalId")
									.equals(rm.userIdText + "")) {
								boolean createStopSpeekTxt = ChatRoom
										.sendChatMsg(
												rm.getSharedPreferences("userinfo", Context.MODE_PRIVATE),
												"61", "N", rm.chatRoomId,
												null, map
														.get("userName"),
												map.get("globalId"),
												null, "1");
								ChatRoom.sendChatMsg(
										rm.getSharedPreferences("userinfo", Context.MODE_PRIVATE), "0",
										"用户： " + map.get("userName")
												+ " 已被解除禁言", rm.chatRoomId,
										null, null, null, null, "1");
								if (createStopSpeekTxt) {
									memberJids += ","
											+ map.get("globalId");
								}
							}

						}
						if (!memberJids.equals("")) {
							RoomApi.removeRoomBlack(memberJids,
									rm.chatRoomId, rm);
						}
					}
				}
				break;
			}
		}
	}

	// type 0摄像头 1麦克风
	// stata 0 关闭 1开启
	public List<String> getSelectedUser(int type, int stata) {
		// type 0 reads sxtF, any other type reads mkfF. A null or "0" flag counts as off and
		// matches stata 0; any other value matches stata 1. For example, sxtF "1" with type 0 and
		// stata 1 adds the row, while a stata of 2 matches nothing. The returned ids are strings,
		// which callers parse with Integer.valueOf.
		List<String> selectedUserList = new ArrayList<String>();
		for (Map<String, String> map : rm.userList) {
			if (map.get("cb") != null && map.get("cb").equals("0")) {
				String sxtF = map.get("sxtF");
				String mkfF = map.get("mkfF");
				if (type == 0) {
					if (sxtF == null || sxtF.equals("0")) {
						if (stata == 0) {
							selectedUserList.add(map.get("globalId"));
						}
					} else {
						if (stata == 1) {
							selectedUserList.add(map.get("globalId"));
						}
					}
				} else {
					if (mkfF == null || mkfF.equals("0")) {
						if (stata == 0) {
							selectedUserList.add(map.get("globalId"));
						}
					} else {
						if (stata == 1) {
							selectedUserList.add(map.get("globalId"));
						}
					}
				}
			}
		}
		return selectedUserList;
	}
	/**
	 * Copies globalId, userName and roleName into new maps for checked rows whose sendFlag equals
	 * isCheck; each checked row needs a non-null sendFlag.
	 */
	public List<Map<String, String>> getSelectedUser(String isCheck) {
		List<Map<String, String>> selectedUserList = new ArrayList<Map<String, String>>();
		for (Map<String, String> map : rm.userList) {
			if (map.get("cb") != null && map.get("cb").equals("0")) {
				if (map.get("sendFlag").equals(isCheck)) {
					Map<String, String> aInputAccMap = new HashMap<String, String>();
					aInputAccMap.put("globalId", map.get("globalId"));
					aInputAccMap.put("userName", map.get("userName"));
					aInputAccMap.put("roleName", map.get("roleName"));
					selectedUserList.add(aInputAccMap);
				}
			}
		}
		return selectedUserList;
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Marks every row checked ("0") or unchecked ("1"), then notifies the adapter so the row
		// checkboxes redraw.
		if (isChecked) {
			// 全选
			for (Map<String, String> map : rm.userList) {
				map.put("cb", "0");
			}
		} else {
			// 取消全选
			for (Map<String, String> map : rm.userList) {
				map.put("cb", "1");
			}
		}
		rm.userAdapter.notifyDataSetChanged();
	}

	/**
	 * flag 1 selects video and any other flag selects audio; openOrClose picks the OPEN or the
	 * CLOSE PDU.
	 */
	private void openOrCloseAll(int flag, int globalId, boolean openOrClose,
			RoomMainActivity rm) {
		UserMedia userMedia = new UserMedia();
		if (flag == 1) {
			userMedia._mediaType = MediaType.COMMON_VIDEO;
		} else {
			userMedia._mediaType = MediaType.COMMON_AUDIO;
		}
		userMedia._userid = globalId;
		if (openOrClose) {
			RoomMainActivity.mediaControl.MediaControlUnit_sendMsg(
					PduType.LIBPDU_OPEN_USER_MEDIA, userMedia);
		} else {
			if (RoomMainActivity.mediaControl.isTeacher()) {
				// Closing the teacher's own video while the local user is the teacher hides the
				// local surface and restores the layout before the close PDU is sent; teacherId
				// must parse as an integer.
				if (globalId == Integer.valueOf(rm.teacherId).intValue()
						&& flag == 1) { // 老师
					rm.videoSession.hideSurface();
					rm.setLayoutVisible(1, true);
					rm.setVideoLayer(1, true);
				}
			}
			RoomMainActivity.mediaControl.MediaControlUnit_sendMsg(
					PduType.LIBPDU_CLOSE_USER_MEDIA, userMedia);
		}
	}


}
