/*
 * Keeps one process-wide chat connection for a user. joinPublicRoom first validates the stored
 * ticket through UserData.findUserByTid2, then starts a thread that opens the socket, sends a
 * subscribe command and reads the lines the server pushes. The reader thread, the Handler h and
 * Destory share socket, runFlag, isclientReset and failCount. When the stream ends or fails while
 * isclientReset is set, h gets a delayed what=1 message that closes the socket and calls
 * joinPublicRoom again.
 */
package com.easemob.xxdd;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.easemob.xxdd.chat.ChatRoom;
import com.easemob.xxdd.data.UserData;
import com.easemob.xxdd.rx.http.CallBack;
import com.easemob.xxdd.util.NetworkUtil;
import com.easemob.xxdd.util.ToastUtils;
import com.google.gson.JsonElement;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class JoinPublicRoomChat {

	protected static final String TAG = "JoinPublicRoomChat";
	protected boolean runFlag = false;
	private boolean isclientReset = false;
	/**
	 * Timestamp fixed when the instance is created. It is sent once as this client's own
	 * announcement, and a same-user message whose content equals it is ignored as that echo.
	 */
	public String message = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

	private Socket socket;
	private Thread thread;

	public static JoinPublicRoomChat mPublicChat = null;
	public String userId = "";

	/**
	 * Clearing isclientReset before closing the socket makes the reader thread's resulting
	 * exception skip the retry. removeCallbacksAndMessages(null) cancels any queued retry or
	 * toast.
	 */
	public void Destory() {
		try {
			isclientReset = false;
			runFlag = true;
			h.removeCallbacksAndMessages(null);
			if (socket != null && !socket.isClosed()) {
				socket.close();
				socket = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates the shared instance on the first call; later calls return that same object.
	 */
	public static JoinPublicRoomChat getJoinPublicRoomChat() {
		if (mPublicChat == null) {
			mPublicChat = new JoinPublicRoomChat();
		}
		return mPublicChat;

	}

	/**
	 * Counts failed attempts: each what=1 retry adds one, a successful socket connect resets it to
	 * 0, and its value picks the retry delay.
	 */
	int failCount=0;
	/**
	 * Built with the no-argument constructor, so it runs on the looper of the thread that created
	 * the instance. what=1 means reconnect; any other what shows msg.obj as a long toast, so obj
	 * must be non-null.
	 */
	public Handler h = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				if (thread != null && thread.isAlive()) {
					runFlag = false;
				}
				if (socket != null && !socket.isClosed()) {
					try {
						socket.close();
						// socket is nulled because the new reader thread returns at once while
						// socket is non-null.
						socket = null;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				failCount++;
				joinPublicRoom(userId);
			} else {
				ToastUtils.getToastUtils().showToast2(PublicApplication.getInstance(), msg.obj.toString(),
						Toast.LENGTH_LONG);
			}
		}
	};

	public void joinPublicRoom(String userId) {
		// Drops any queued retry so only this attempt is pending. Setting isclientReset lets later
		// failures schedule retries again.
		h.removeCallbacksAndMessages(null);
		isclientReset = true;
		runFlag = true;
		this.userId = userId;
		SharedPreferences sharedPreferences = PublicApplication.getInstance().getSharedPreferences("userinfo",Activity.MODE_PRIVATE);
		UserData.findUserByTid2(sharedPreferences.getString("ticketId",""), new CallBack() {
			@Override
			public void onCallBack(Object object) {
				if (object != null && object instanceof JsonElement) {
					try {
						JSONObject jsonObject = new JSONObject(((JsonElement) object).toString());
						// A present, non-zero code shows the server's msg and posts what=2 to the
						// application's handler; no socket is opened and no retry is scheduled.
						if (!jsonObject.isNull("code") && jsonObject.getInt("code") != 0) {
							ToastUtils.getToastUtils().showToast(PublicApplication.getInstance(), jsonObject.getString("msg"));
							PublicApplication.getInstance().handler.sendEmptyMessage(2);
						} else {
							if(jsonObject==null){
								Log.e("JoinPublicRoomChat", "收到退出房间的消息+join104行");
								PublicApplication.getInstance().handler.sendEmptyMessage(1);
								return;
							}
							thread = new Thread() {
								@Override
								public void run() {
                                    if(socket!=null) {//防止重复创建聊天
                                        return;
                                    }
									try {
										socket = new Socket(ChatRoom.SOCKET_IP, ChatRoom.SOCKET_PORT);
										Log.e("JoinPublicRoomChat", "chat=" + ChatRoom.SOCKET_IP + "**" + ChatRoom.SOCKET_PORT);
										OutputStream outputStream = socket.getOutputStream();
										failCount=0;
										PrintWriter pw = new PrintWriter(outputStream);
										// Length-prefixed frame: "*3" announces three items, and
										// each "$n" gives the character count of the line after
										// it. For example, user id "abc" is sent as "$3" then
										// "abc".
										pw.write("*3\r\n" + "$10\r\n" + "subscribex\r\n" + "$" + userId.length() + "\r\n" + userId + "\r\n" + "$6\r\n" + "100000\r\n");
										pw.flush();
										InputStream inputStream = socket.getInputStream();
										BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));
										String mString;
										boolean sendFlag = true;
										int index = 0;
										while ((mString = in.readLine()) != null && runFlag) {
											// Only the first received line triggers
											// ChatRoom.sendMsg, which carries message, this
											// client's timestamp.
											if (sendFlag) {
												Log.e("JoinPublicRoomChat", "我进入系统了=" + ChatRoom.sendMsg(message, "100000", userId));
											}
											sendFlag = false;
											// Each "*5" line restarts the count. In a five-item
											// frame the lines are "*5" then "$len" and a value
											// five times, so index 0 is "*5", index 2 is the first
											// value and index 10 is the fifth value, which is
											// parsed as JSON.
											if (mString.equals("*5")) {
												index = 0;
											}
											if (index == 10) {
												JSONObject json = new JSONObject(mString);
												Log.e("JoinPublicRoomChat", "收到房间的消息=" + json.toString());
												// A message from this user id that is not this
												// client's own announcement turns retries off and
												// posts what=1 to the application's handler.
												if (userId.equals(json.get("sendUserId") + "")) {
													if (!message.equals(json.get("content"))) {
														Log.e("JoinPublicRoomChat", "收到退出房间的消息=" + json.get("sendUserId") + "**" + userId + "***" + message + "***" + json.get("content"));
                                                        isclientReset = false;
														PublicApplication.getInstance().handler.sendEmptyMessage(1);
													}
												}
											}
											index++;
										}
										// Stream end (readLine null) while retries are on
										// schedules a reconnect after 500 ms. Leaving the loop
										// because runFlag went false does not.
										if (mString == null && isclientReset) {
											h.sendEmptyMessageDelayed(1, 500);
										}
									} catch (Exception e) {
										Log.e("JoinPublicRoomChat", "收到房间的消息eee=");
										// Connect or read failures land here, including the one
										// caused by Destory closing the socket. A retry is
										// scheduled only if isclientReset is still true.
										if(isclientReset){
											h.sendEmptyMessageDelayed(1, 500);
										}
										e.printStackTrace();
									}
								}
							};
							thread.start();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						if(NetworkUtil.isNetworkAvailable(PublicApplication.getInstance())){
							// A JSON parse failure retries after 500 ms while failCount is 0–2 and
							// 5000 ms after that. Without network it waits 10000 ms.
							h.sendEmptyMessageDelayed(1, failCount>2?5000:500);
						}else{
							h.sendEmptyMessageDelayed(1, 10000);
						}
					}
				}
			}

			@Override
			public void onError(String err) {
				// The user-verification failure only prompts a new login and schedules no retry.
				// Other errors, while retries are on, wait 500 ms for failCount 0–2, 5000 ms for
				// 3–9, and 10000 ms from 10 or without network; for example, failCount 4 gives
				// 5000 ms.
				if ("用户验证失败！".equals(err)) {
					ToastUtils.getToastUtils().showToast(PublicApplication.getInstance(), "用户信息验证异常请重新登录");
				}else {
					if(isclientReset) {
						if (NetworkUtil.isNetworkAvailable(PublicApplication.getInstance())) {
							if(failCount<10){
								h.sendEmptyMessageDelayed(1, failCount>2?5000:500);
							}else{
								h.sendEmptyMessageDelayed(1, 10000);
							}
						} else {
							h.sendEmptyMessageDelayed(1, 10000);
						}
					}
				}
			}
		});
	}

}
