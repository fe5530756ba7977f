/*
 * Handles taps on per-user action buttons in a room: awarding a medal, banning or unbanning
 * speech, and blacklisting. Each action first checks the current user's flags on RoomMainActivity.
 * Medals need hasRoleAccess, while the other two actions accept hasRoleAccess or isAssistant. Ban
 * and blacklist also refuse a target whose roomUsers entry has the teacher or assistant role. A
 * non-null reply from MedalApi or RoomApi is required before any toast or chat message announces
 * the change. The dialog built in the constructor is shared with MedalListOnclick, which closes it
 * once a medal is picked.
 */
package com.easemob.xxdd.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.RoomMainActivity;
import com.easemob.xxdd.api.MedalApi;
import com.easemob.xxdd.api.RoomApi;
import com.easemob.xxdd.chat.ChatRoom;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserListOptionClick implements View.OnClickListener {

	AlertDialog dlg;
	String globalId;
	String roomId;
	String optionUser;
	RoomMainActivity context;
	String userName;

	public UserListOptionClick(String globalId, String userName, String roomId,
			String optionUser, Context context) {
		this.globalId = globalId;
		this.roomId = roomId;
		this.optionUser = optionUser;
		// The cast needs a RoomMainActivity; any other Context throws ClassCastException here.
		this.context = (RoomMainActivity) context;
		this.userName = userName;

		dlg = new AlertDialog.Builder(this.context).create();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.addMedal:

			// Without access a toast is shown and the switch is left before the dialog opens.
			if (!context.hasRoleAccess) {
				ToastCommom.createToastConfig().ToastShow(context, "非老师无法操作");
				break;
			} else {
				dlg.show();
			}

			dlg.setCancelable(true);
			Window window = dlg.getWindow();
			window.setContentView(R.layout.xxdd_medal_list_dialog);
			LinearLayout medalList = (LinearLayout) window
					.findViewById(R.id.medal_list);

			// A null reply leaves the dialog open with no medal buttons. A JSONException stops the
			// loop, but buttons already added stay in place.
			JSONObject medals = MedalApi.findAllMedals(context);// 获取勋章列表
			if (null != medals) {
				try {
					JSONArray result = medals.getJSONArray("body");
					LinearLayout.LayoutParams LP = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					LP.setMargins(30, 0, 30, 0);

					// Adds one tappable label per entry of "body". Each label's listener carries
					// that medal's id, and its name is passed both as MedalListName and as
					// medalName.
					for (int j = 0; j < result.length(); j++) {
						TextView view1 = new TextView(window.getContext());
						view1.setText(result.getJSONObject(j).getString("name"));
						view1.setPadding(30, 15, 30, 15);
						view1.setTextSize(11);
						view1.setBackgroundResource(R.drawable.boder21);
						view1.setLayoutParams(LP);

						view1.setOnClickListener(new MedalListOnclick(result
								.getJSONObject(j).getString("name"),
								globalId, userName, roomId, result
										.getJSONObject(j).getString("id"),
								result.getJSONObject(j).getString("name"),
								context));
						medalList.addView(view1);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		case R.id.addProhibition:// 禁止发言或解除禁言
			if (!context.hasRoleAccess && !context.isAssistant) {
				ToastCommom.createToastConfig().ToastShow(context, "非管理无法操作");
				break;
			} else {
				// Even a user with access cannot ban a target that checkIdentity reports as
				// teacher or assistant.
				boolean isJiaoShi = checkIdentity(globalId);
				if (isJiaoShi) {
					ToastCommom.createToastConfig().ToastShow(context,
							"被操作用户为老师或助教，无法继续操作");
					break;
				}
			}

			// The button's label decides the direction: exactly "禁止发言" bans, and any other label
			// lifts the ban.
			if (((TextView) view).getText().equals("禁止发言")) {
				// Type "1" is the speaking ban; the blacklist action below sends "2" to the same
				// call.
				JSONObject josbject = RoomApi.addRoomBlack(globalId, roomId,
						"1", optionUser, context);
				if (josbject != null) {
					ToastCommom.createToastConfig().ToastShow(context, "操作成功Y");
					// The type "61" message carries "Y" for a ban and "N" for a lift. It is
					// followed by a type "0" message that posts readable text to the room.
					ChatRoom.sendChatMsg(
							context.getSharedPreferences("userinfo", Context.MODE_PRIVATE), "61",
							"Y", roomId, null, userName, globalId, null, "1");
					// 实时更新消息信息
					ChatRoom.sendChatMsg(
							context.getSharedPreferences("userinfo", Context.MODE_PRIVATE), "0",
							"用户： " + userName + " 已被禁止发言", roomId, null, null,
							null, null, "1");

				}
			} else {// 解除禁言

				// Lifting a ban passes no type and no optionUser, unlike adding one.
				JSONObject josbject = RoomApi.removeRoomBlack(globalId, roomId,
						context);
				if (josbject != null) {
					ToastCommom.createToastConfig().ToastShow(context, "操作成功N");
					ChatRoom.sendChatMsg(
							context.getSharedPreferences("userinfo", Context.MODE_PRIVATE), "61",
							"N", roomId, null, userName, globalId, null, "1");

					// 实时更新消息信息
					ChatRoom.sendChatMsg(
							context.getSharedPreferences("userinfo", Context.MODE_PRIVATE), "0",
							"用户： " + userName + " 已被解除禁言", roomId, null, null,
							null, null, "1");

				}
			}

			break;
		case R.id.addBlacklist:// 加入黑名单
			if (!context.hasRoleAccess && !context.isAssistant) {
				ToastCommom.createToastConfig().ToastShow(context, "非管理无法操作");
				break;
			} else {
				boolean isJiaoShi = checkIdentity(globalId);
				if (isJiaoShi) {
					ToastCommom.createToastConfig().ToastShow(context,
							"被操作用户为老师或助教，无法继续操作");
					break;
				}
			}

			// Type "2" puts the user on the blacklist rather than the speaking ban.
			JSONObject josbject = RoomApi.addRoomBlack(globalId, roomId, "2",
					optionUser, context);
			if (josbject != null) {
				ToastCommom.createToastConfig().ToastShow(context, "操作成功");
				// Only a blacklisting the server took puts the user out, by a type "60" message.
				ChatRoom.sendChatMsg(context.getSharedPreferences("userinfo", Context.MODE_PRIVATE),
						"60", "Y", roomId, null, userName, globalId, null, "1");
			}

			break;
		}
	}

	/**
	 * 检验被操作人的身份
	 * 
	 * @param globalId
	 *            被操作人的id
	 * @return 是否为老师或助教
	 */
	private boolean checkIdentity(String globalId) {
		// Scans roomUsers for the first entry whose globalId matches and stops there. The result
		// is true only if that entry's roleName is "老师" or "助教". A user not found in the list
		// gives false.
		boolean isJiaoShi = false;
		for (Map<String, String> map : context.roomUsers) {
			String optionUserId = map.get("globalId");// 用户id
			if (globalId.equals(optionUserId)) {
				String optionUserIdentity = map.get("roleName");
				if ("老师".equals(optionUserIdentity)
						|| "助教".equals(optionUserIdentity)) {
					isJiaoShi = true;
				}
				break;
			}
		}
		return isJiaoShi;
	}

	/**
	 * Listener for a single medal label; it holds the target user, the room and the chosen medal's
	 * id and name.
	 */
	class MedalListOnclick implements View.OnClickListener {
		String globalId;
		Context context;
		String roomId;
		String medalId;
		String MedalListName;
		String userName;
		String medalName;

		public MedalListOnclick(String MedalListName, String globalId,
				String userName, String roomId, String medalId,
				String medalName, Context context) {
			this.MedalListName = MedalListName;
			this.globalId = globalId;
			this.roomId = roomId;
			this.medalId = medalId;
			this.context = context;
			this.userName = userName;
			this.medalName = medalName;
		}

		@Override
		public void onClick(View view) {
			// The dialog closes before the award request, so it is gone even if the request fails.
			dlg.cancel();
			// Type "51" announces the medal by name, then a type "0" message posts readable text
			// to the room.
			JSONObject josbject = MedalApi.addUserMedal(context, roomId,
					globalId, medalId);
			if (josbject != null) {
				ToastCommom.createToastConfig().ToastShow(context, "奖励成功");
				// 消息类型51：勋章

				ChatRoom.sendChatMsg(
						context.getSharedPreferences("userinfo", Context.MODE_PRIVATE), "51",
						medalName, roomId, null, userName, globalId, null, "1");
				// 实时更新最新的消息列表
				ChatRoom.sendChatMsg(
						context.getSharedPreferences("userinfo", Context.MODE_PRIVATE), "0", userName
								+ " 被授予了" + MedalListName + " 勋章", roomId, null,
						null, null, null, "1");
			}

		}
	}
}
