/*
 * Builds the "my rooms" screen from two independent RoomApi replies. For role "4", it fills the
 * own-room card from findRoomByGlobalId; other roles have that card hidden. It then inflates one
 * row per joined room into roomListLayout, skipping rows whose status is missing or 1. Tapping the
 * card or a row starts RoomInfoActivity with that room's id and the user's globalId. back restarts
 * MainActivity2 in a fresh task with the stored login values.
 */
package com.easemob.xxdd.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.api.RoomApi;
import com.easemob.xxdd.config.ServiceManager;
import com.easemob.xxdd.util.FileUtils;
import com.easemob.xxdd.util.ImageLoader;
import com.easemob.xxdd.view.ToastCommom;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyRoomActivity extends BaseActivity{

	int page=1;
	/**
	 * The joined-room rows are appended here in server order.
	 */
	public LinearLayout roomListLayout;
	public TextView getLabel;
	SharedPreferences prefs;
	private String globalId;

	/**
	 * The layout depends on whether ServiceManager reports a tablet. prefs must be set before
	 * loadRooms, which reads it throughout.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 根据当前设备设置不同的layout
		if (ServiceManager.getInstance().isTablet(this))
			setContentView(R.layout.xxdd_myroom_layout_tablet);
		else
			setContentView(R.layout.xxdd_myroom_layout);
		prefs = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		globalId = prefs.getString("globalId", "");
		loadRooms();
	
	}
	/**
	 * Runs both network calls on the calling thread, each in its own try, so the own-room part and
	 * the joined-room list fail separately.
	 */
	private void loadRooms() {
		try {
			getLabel = (TextView) findViewById(R.id.get);
			if (prefs.getString("roleId", "").equals("4")) {
				JSONObject res = RoomApi.findRoomByGlobalId(prefs.getString("globalId", ""), this);
				// No reply shows no own room; the joined rooms below are still loaded. A missing
				// "code" is treated the same as "0", which means success. Any other code shows the
				// server's "msg" as a toast.
				if (res == null) {
				} else if (res.isNull("code") || res.get("code").toString().equals("0")) {
					// The own-room card opens RoomInfoActivity with the reply's "id".
					findViewById(R.id.wdbj).setOnClickListener(new RoomClickListener(res.getString("id"), prefs.getString("globalId", "")));
					// The image URL is uds_ip + "/upload/" + imagePath, and the local file is
					// SDPATH + "files/" + imagePath, e.g. "a.png" gives ".../upload/a.png" and
					// ".../files/a.png".
					ImageLoader.getBitmap(
							getString(R.string.uds_ip) + "/upload/"
									+ res.get("imagePath").toString(),
							(ImageView) findViewById(R.id.image), FileUtils.SDPATH + "files/"
									+ res.get("imagePath").toString());
					((TextView) findViewById(R.id.roomName)).setText(res.get(
							"roomName").toString());
					((TextView) findViewById(R.id.count)).setText("参加人数:"
							+ res.get("count").toString());

					// Status "1" also turns the text red; a status other than "0", "1" or "2"
					// leaves the status view untouched.
					if (res.get("status").toString().equals("0"))
						((TextView) findViewById(R.id.status)).setText("状态:正常");
					else if (res.get("status").toString().equals("1")) {
						((TextView) findViewById(R.id.status)).setText("状态:冻结");
						((TextView) findViewById(R.id.status)).setTextColor(this.getResources().getColor(R.color.red));
					}
					else if (res.get("status").toString().equals("2"))
						((TextView) findViewById(R.id.status)).setText("状态:正在直播");
				} else {
					ToastCommom.createToastConfig().ToastShow(this, "" + res.getString("msg"));
				}
			} else {
				// Roles other than "4" never request their own room.
				findViewById(R.id.myLayout).setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {

			List<Map<String, Object>> rooms = new ArrayList<Map<String, Object>>();
			roomListLayout = (LinearLayout) findViewById(R.id.jrList);
			// A failure in the own-room part does not skip this joined-rooms list.
			JSONObject res = RoomApi.findMyJoinRooms(prefs.getString("globalId", ""), this,"10","1");
			if (res != null) {
				if (res.isNull("code") || res.get("code").toString().equals("0")) {
					// If "rows" is not a JSONArray, the cast throws and is caught by the outer
					// catch, so no rows are added.
					JSONArray arry = (JSONArray) res.get("rows");
					for (int a = 0; a < arry.length(); a++) {
						// A bad row is logged and skipped while the loop continues with the next
						// one.
						try {
						JSONObject o = (JSONObject) arry.get(a);
						// only rooms that carry a status other than 1 are listed
						if(!o.has("status") || o.getInt("status") == 1) continue;
						// Rows are inflated without a parent; the width comes from the
						// LayoutParams given at addView.
						View view;
						// 根据当前设备显示不同的layout
						if (ServiceManager.getInstance().isTablet(this))
							view = LayoutInflater.from(MyRoomActivity.this).inflate(
									R.layout.xxdd_myroom_jr_list_tablet, null);
						else
							view = LayoutInflater.from(MyRoomActivity.this).inflate(
									R.layout.xxdd_myroom_jr_list, null);
						// Joined rows open by their "roomId", not "id" as the own-room card does.
						view.setOnClickListener(new RoomClickListener(o
								.getString("roomId"), prefs.getString("globalId", "")));
						ImageLoader.getBitmap(
								getString(R.string.uds_ip) + "/upload/"
										+ o.get("imagePath").toString(),
								(ImageView) view.findViewById(R.id.image), FileUtils.SDPATH + "files/"
										+ o.get("imagePath").toString());
						((TextView) view.findViewById(R.id.roomName)).setText(o
								.getString("roomName"));
						TextView nickName = (TextView)view.findViewById(R.id.nickName);
						// The teacher label falls back to the phone number when nickName is null.
						if(!o.isNull("nickName")){
							nickName.setText("老师："+o.getString("nickName"));
						}else nickName.setText("老师："+o.getString("phone"));
						((TextView) view.findViewById(R.id.level)).setText(o
								.getString("level") + "级");
						((TextView) view.findViewById(R.id.count)).setText("参加人数:"
								+ o.getString("count") + "人");
						// loadRooms runs only from onCreate here, so each created activity adds
						// the rows once and never clears the layout.
						roomListLayout.addView(view,new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else {
					ToastCommom.createToastConfig().ToastShow(this, "" + res.getString("msg"));
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * NEW_TASK with CLEAR_TASK discards the existing task, so MainActivity2 starts as its root.
	 * The extras are the stored login values, each defaulting to "".
	 */
	public void back(View view) {
		Intent intent = new Intent();
		intent.setClass(this, MainActivity2.class).addFlags(
				Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.putExtra("name", prefs.getString("nickName", ""));
		intent.putExtra("password", prefs.getString("userPwd", ""));
		intent.putExtra("ticketId", prefs.getString("ticketId", ""));
		intent.putExtra("globalId", prefs.getString("globalId", ""));
		startActivity(intent);
		finish();
	}

	/**
	 * Keeps the room and user ids given at construction and passes them to RoomInfoActivity on
	 * every tap.
	 */
	class RoomClickListener implements View.OnClickListener {
		String roomId;
		String globalId;

		public RoomClickListener(String roomId, String globalId) {
			this.roomId = roomId;
			this.globalId = globalId;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(MyRoomActivity.this, RoomInfoActivity.class);
			intent.putExtra("roomId", roomId);
			intent.putExtra("globalId", globalId);
			startActivity(intent);
		}
	}
}
