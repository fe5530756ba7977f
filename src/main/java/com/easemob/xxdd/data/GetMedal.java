/*
 * Polls a room's medal counts. The constructor starts a Timer that runs MyTimerTask repeatedly;
 * each run posts the room id through HTTPUtil on the timer's thread, turns the body array into
 * rows of number and userName, and swaps them into the activity's pmList on the UI thread.
 * onDestory stops the timer and the task, and the task also stops itself once RoomData.sendFlag is
 * false.
 */
package com.easemob.xxdd.data;

import android.content.Context;
import android.os.Message;

import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.RoomMainActivity;
import com.easemob.xxdd.util.HTTPUtil;
import com.easemob.xxdd.util.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取勋章数
 * 
 */
public class GetMedal {
	private Timer timer;
	private MyTimerTask myTimerTask;
	Context context;

	public GetMedal(Context context, String roomId) {
		this.context = context;
		findCounterByRoomId(roomId);
	}

	public void onDestory() {
		if (timer != null) {
			timer.cancel();
		}
		if (myTimerTask != null) {
			myTimerTask.cancel();
		}
	}

	public void findCounterByRoomId(String roomId) {
		timer = new Timer();
		myTimerTask = new MyTimerTask(context, roomId);
		// schedule uses fixed-delay timing in milliseconds: the first run comes about 2000 after
		// this call, and each later one about 4000 after the previous run began.
		timer.schedule(myTimerTask, 2000, 4000);
	}

	public class MyTimerTask extends TimerTask {
		String roomId;
		Context context;

		public MyTimerTask(Context context, String roomId) {
			this.context = context;
			this.roomId = roomId;
		}

		@Override
		public void run() {
			try {
				// The task cancels only itself here; the Timer is cancelled only by onDestory.
				if(!RoomData.sendFlag){
					cancel();
					return;
				}
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("roomId", roomId));
				String result = HTTPUtil.httpost(context,
						context.getString(R.string.bss_ip)
								+ "/service/userMedal/findCounterByRoomId",
						params);
				if (result != null) {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.isNull("code")|| jsonObject.getInt("code") == 0) {
						if(jsonObject!=null){
							// context must be a RoomMainActivity, or the cast throws. The rows are
							// read here and put into pmList on the UI thread, which shows it.
							JSONArray jsonArray = jsonObject.getJSONArray("body");
							final List<Map<String,String>> rows = new ArrayList<Map<String,String>>();
							for (int i = 0; i < jsonArray.length(); i++) {
								// 往pmList里赋值
								JSONObject body = null;
								JSONObject object = (JSONObject) jsonArray.get(i);
								// Each element is an object whose value under its key is the
								// record; if it has several keys, the last one iterated wins.
								Iterator<String> keys = object.keys();
								while(keys.hasNext()){
									String key = keys.next();
									body = object.getJSONObject(key);
								}
								Map<String,String> map = new HashMap<String,String>();
								map.put("number", body.getString("count"));
								// Example: {"count":"3","nickName":null,"phone":"p"} becomes
								// {number=3, userName=p}; when nickName is set, that name is used
								// instead.
								if(body.isNull("nickName")){
									map.put("userName", body.getString("phone"));
								}else{
									map.put("userName", body.getString("nickName"));
								}
								rows.add(map);
							}
							final RoomMainActivity activity = (RoomMainActivity) context;
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									activity.pmList.clear();
									activity.pmList.addAll(rows);
									// dispatchMessage calls the handler at once on this UI thread
									// rather than queueing the message, so pmList is already
									// refilled when it runs.
									activity.UIHandler.dispatchMessage(Message.obtain(activity.UIHandler, 9));
								}
							});
						}
					}else{
						ToastUtils.getToastUtils().showToast(context,jsonObject.getString("msg"));
					}
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

}
