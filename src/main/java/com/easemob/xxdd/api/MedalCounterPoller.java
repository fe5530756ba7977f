/*
 * Repeatedly fetches per-user medal counts for one room and publishes them to RoomMainActivity as
 * rows of name and count. Constructing the poller starts it at once. CounterTask does each request
 * and parse on the Timer thread, then posts a Runnable that swaps the rows into the activity's
 * list and dispatches a message with what 9 to mainHandler. Polling ends when stop() is called or
 * when RoomApi.heartbeatActive is false at the start of a run.
 */
package com.easemob.xxdd.api;

import android.content.Context;
import android.os.Message;

import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.RoomMainActivity;
import com.easemob.xxdd.util.HTTPUtil;
import com.easemob.xxdd.view.ToastCommom;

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
 * Polls the room's medal counters on the Timer's own thread and hands the result to
 * RoomMainActivity on its UI thread.
 */
public class MedalCounterPoller {
	
	/**
	 * This must be a RoomMainActivity, because each successful run casts it to one.
	 */
	Context context;
	private Timer timer;
	private CounterTask counterTask;
	
	public MedalCounterPoller(Context context, String room) {
        this.context = context; 
        start(room);
	}
	
	/**
	 * Cancelling the Timer stops further runs, though a run already executing still completes.
	 */
	public void stop() {
		if (timer != null)
            timer.cancel();
        if (counterTask != null)
        	counterTask.cancel();
    }
	
	/**
	 * Each call creates a new Timer and task and overwrites both fields, so stop() reaches only
	 * the most recent pair.
	 */
	public void start(String room) {
        timer = new Timer();
        counterTask = new CounterTask(context, room);
        // The first run comes about 2000 ms after start. Later runs follow about 4000 ms after the
        // previous run actually began, because Timer.schedule is fixed-delay and any lateness
        // carries forward.
        timer.schedule(counterTask, 2000, 4000);
	}
	
	 
	 
	public class CounterTask extends TimerTask {
		Context context;
		String roomId;
		
		public CounterTask(Context context, String roomId) {
			this.context = context;
			this.roomId = roomId;
		}

		@Override
		public void run() {
			try {
                // This flag is checked before every request. Once it is false the task cancels
                // itself and stops its future runs, while the Timer object stays alive until
                // stop().
                if (!RoomApi.heartbeatActive) {
                    cancel();
                } else{
                	List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("roomId", roomId));
                    String resutl = HTTPUtil.httpost(context, context.getString(R.string.bss_ip) + "/service/userMedal/findCounterByRoomId", params);
                    if (resutl != null) {
                    	JSONObject hb = new JSONObject(resutl);
                        if (hb.isNull("code") || hb.getInt("code") == 0) {
                        	if (hb != null) {
                        		JSONArray jsonArray = hb.getJSONArray("body");
                            	JSONObject curUser = null;
                        		// The rows are read here and put into teacherUserList on the UI
                        		// thread.
                        		final List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                	JSONObject obj = (JSONObject) jsonArray.get(i);
                            		Iterator iterator = obj.keys();
                            		// each entry wraps one user object; the last key wins
                            		while (iterator.hasNext()) {
                            			String key = iterator.next().toString();
                            			curUser = obj.getJSONObject(key);
                            		}
                            		Map<String, String > map;
                            		map = new HashMap<String, String>();
                            		// Example: the entry
                            		// {"u":{"count":"3","nickName":null,"phone":"p"}} becomes the
                            		// row number=3, userName=p; a non-null nickName is used in
                            		// place of phone.
                            		map.put("number", curUser.getString("count"));
                            		if (curUser.isNull("nickName")) {
                            			map.put("userName", curUser.getString("phone"));
									} else {
										map.put("userName", curUser.getString("nickName"));
									}
                            		rows.add(map);
                            	}
                                // Any Context other than a RoomMainActivity throws
                                // ClassCastException here. That exception is not caught, so it
                                // ends the Timer's thread and stops all polling.
                                final RoomMainActivity activity = (RoomMainActivity) context;
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        activity.teacherUserList.clear();
                                        activity.teacherUserList.addAll(rows);
                                        // dispatchMessage runs the handler synchronously on the UI
                                        // thread right after the list swap, so the handler already
                                        // sees the new rows.
                                        activity.mainHandler.dispatchMessage(Message.obtain(activity.mainHandler, 9));
                                    }
                                });
								return;
							}
                        } else {
                            ToastCommom.createToastConfig().ToastShow(context, hb.getString("msg"));
                        }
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
