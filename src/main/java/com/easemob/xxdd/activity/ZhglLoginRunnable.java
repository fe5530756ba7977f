/*
 * Logs in on a background thread and reports to the activity's handler. It posts the login name,
 * the password and, when known, the last location. On a zero code it records the chat server
 * address, saves the profile from the reply body, switches the chat user and opens the main screen
 * in a new task. Failures reach the handler as a string in msg.obj.
 */
package com.easemob.xxdd.activity;

import android.content.Intent;
import android.location.Location;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.easemob.xxdd.R;
import com.easemob.xxdd.chat.ChatRoom;
import com.easemob.xxdd.location.LocationHelper;
import com.easemob.xxdd.model.data.UserInfoData;
import com.easemob.xxdd.util.HTTPUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

class ZhglLoginRunnable implements Runnable {
	private final UserInfoData userData;
	private JSONObject loginResult;

	ZhglLoginRunnable(final ZhglActivity activity, final UserInfoData userInfo) {
		this.activity = activity;
		this.userData = userInfo;
	}

	@Override
	public void run() {
		Message msg = Message.obtain();
		try {
			List<NameValuePair> listParams = new ArrayList<NameValuePair>();
			// The phone number is the login name when it is set; otherwise the nickname is used.
			listParams.add(new BasicNameValuePair("userName",
					TextUtils.isEmpty(userData.getPhone()) ? userData
							.getNickName() : userData.getPhone()));
			listParams.add(new BasicNameValuePair("userPwd", userData
					.getUserPwd()));
			listParams.add(new BasicNameValuePair("source", "a"));
			// 获取最新位置
			Location location = LocationHelper.getInstance().getLastLocation();
			if (location != null) {
				// Sent as longitude then latitude, comma-separated, and left out when no location
				// is known.
				listParams.add(new BasicNameValuePair("site", location
						.getLongitude() + "," + location.getLatitude()));
			}
			String result = HTTPUtil
					.httpost(
							this.activity.context,
							this.activity.context
									.getString(R.string.aas_ip)
									+ "/service/user/login", listParams);
			if (result == null) {
				msg.obj = "登录异常，请稍候再试..";
				this.activity.handler.sendMessage(msg);
			} else {
				this.loginResult = new JSONObject(result);
				if (loginResult.has("file_server")) {
					this.activity.fileServer = loginResult
							.getString("file_server");
				}
				// A nonzero code means the server refused the login, and its msg text is passed to
				// the handler.
				if (Integer.parseInt(loginResult.get("code").toString()) != 0) {
					msg.obj = loginResult.get("msg").toString();
					this.activity.handler.sendMessage(msg);
				} else {
					// chat_server is read as host:port, so "abc:9000" gives host "abc" and port
					// 9000. A missing colon or a bad port throws and lands in the catch below.
					ChatRoom.SOCKET_IP = this.loginResult.get("chat_server")
							.toString().split(":")[0];
					ChatRoom.SOCKET_PORT = Integer.parseInt(this.loginResult
							.get("chat_server").toString().split(":")[1]);
					// From here on loginResult holds only the body object, and globalId is read
					// from that object below.
					this.loginResult = new JSONObject(this.loginResult
							.get("body").toString());
					UserInfoData userInfo = JSON.parseObject(
							this.loginResult.toString(), UserInfoData.class);
					if (userInfo != null) {
						this.activity.saveUserPrefs(userInfo);
						this.activity.switchChatUser(this.loginResult.get(
								"globalId").toString());
						// A message with what set to 1 and no obj marks the success path for the
						// handler.
						this.activity.handler.sendMessage(Message.obtain(null,
								1));

						Intent mainActivity = new Intent();
						mainActivity.setClass(this.activity.context,
								MainActivity2.class).addFlags(
								Intent.FLAG_ACTIVITY_NEW_TASK
										| Intent.FLAG_ACTIVITY_CLEAR_TASK);
						mainActivity.putExtra("name",
								!TextUtils.isEmpty(userInfo.nickName) ? userInfo.nickName : userInfo.phone);
						mainActivity.putExtra("password", userInfo.userPwd);
						mainActivity.putExtra("ticketId", userInfo.ticketId);
						mainActivity.putExtra("globalId",
								this.loginResult.get("globalId").toString());
						this.activity.startActivity(mainActivity);
					}
				}
			}
		} catch (Exception e) {
			msg.obj = "系统异常Z";
			this.activity.handler.sendMessage(msg);
		}
	}

	final ZhglActivity activity;
}
