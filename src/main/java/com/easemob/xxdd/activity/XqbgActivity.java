/*
 * Report screen where the user picks a class or a person from a spinner and sees the report items
 * for that choice. onCreate branches on the role id from the passed MyInfoData. Role 5 lists the
 * user's own rooms; role 4 lists the users of the room found for this user and adds a mode
 * spinner; any other role resolves a linked global id and lists that id's rooms. All three paths
 * fill the shared rooms map, which feeds the spinner adapters, and loadItems fills the list
 * adapter.
 */
package com.easemob.xxdd.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.easemob.xxdd.R;
import com.easemob.xxdd.adapter.StringListAdapter;
import com.easemob.xxdd.adapter.XqAdapter;
import com.easemob.xxdd.api.RoomApi;
import com.easemob.xxdd.api.UserApi;
import com.easemob.xxdd.model.data.MyInfoData;
import com.easemob.xxdd.model.data.XqItemInfoData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XqbgActivity extends Activity implements OnClickListener{
	private Spinner classSpinner;
    private Spinner userSpinner;
    private Spinner typeSpinner;
	/**
	 * selectedId holds the global id whose rooms are shown; userId holds the room id that
	 * loadUsers found.
	 */
	String selectedId,userId;
	private ListView listView;
	private TextView noDataView;
	/**
	 * True while the user-list (role 4) view is shown, false for the room views.
	 */
	private boolean isParentRole = false;
	private String[] roleItems = new String[] {"我是老师","我是家长"};
	private MyInfoData myInfo;
	private List<XqItemInfoData> items;
	private XqAdapter adapter;
	/**
	 * Maps a display name to an id; because this is a HashMap, a repeated name keeps only the last
	 * id it was given.
	 */
	public Map<String,String> rooms = new HashMap<String,String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xqbg_layout);
		findViewById(R.id.leftLayout).setOnClickListener(this);
		classSpinner = (Spinner) findViewById(R.id.xqbg_type_class);
		userSpinner = (Spinner) findViewById(R.id.xqbg_type_user);
		noDataView = (TextView) findViewById(R.id.xqbg_type_none);
		typeSpinner = (Spinner) findViewById(R.id.xqbg_type_mytype);
		// Requires a myInfoData parcelable in the intent extras; with no extras, getExtras()
		// returns null and this line throws.
		myInfo = getIntent().getExtras().getParcelable("myInfoData");
		if(myInfo.roleId == 5){
			isParentRole = false;
			loadRooms();
			// An empty map ends setup here, before the list view and its adapter are created, so
			// adapter stays null.
			if(rooms.size() == 0){
				noDataView.setVisibility(View.VISIBLE);
				return;
			}
			selectedId = myInfo.globalId + "";
			classSpinner.setVisibility(View.VISIBLE);
			StringListAdapter adapter = new StringListAdapter(this, R.layout.xxdd_simple_spinner_item, 0, rooms);
			classSpinner.setAdapter(adapter);
			classSpinner.setOnItemSelectedListener(new XqbgCategorySpinnerListener(this));
			classSpinner.setSelection(0);
		}else if(myInfo.roleId == 4){
			isParentRole = true;
			loadUsers();
			if(rooms.size() == 0){
				noDataView.setVisibility(View.VISIBLE);
				return;
			}
			StringListAdapter adapter = new StringListAdapter(this, R.layout.xxdd_simple_spinner_item, 0, rooms);
			userSpinner.setAdapter(adapter);
			userSpinner.setSelection(0);
			userSpinner.setVisibility(View.VISIBLE);
			userSpinner.setOnItemSelectedListener(new XqbgSortSpinnerListener(this));
			typeSpinner.setVisibility(View.VISIBLE);
			typeSpinner.setAdapter(new StringListAdapter(this, R.layout.xxdd_simple_spinner_item, 0, roleItems));
			typeSpinner.setSelection(0);
			typeSpinner.setOnItemSelectedListener(new XqbgModeSpinnerListener(this));
		}else{
			// Uses the user's own global id as a pid to look up the linked account; that account's
			// global id then selects the rooms.
			selectedId = fetchGlobalId(myInfo.globalId+"");
			if(!TextUtils.isEmpty(selectedId)){
				isParentRole = false;
				loadRoomsForChild(Integer.parseInt(selectedId));
				if(rooms.size() == 0){
					noDataView.setVisibility(View.VISIBLE);
					return;
				}
				classSpinner.setVisibility(View.VISIBLE);
				StringListAdapter adapter = new StringListAdapter(this, R.layout.xxdd_simple_spinner_item, 0, rooms);
				classSpinner.setAdapter(adapter);
				classSpinner.setOnItemSelectedListener(new XqbgTypeSpinnerListener(this));
				classSpinner.setSelection(0);
			}else{
				Toast.makeText(XqbgActivity.this, "请确认您是否有孩子", Toast.LENGTH_SHORT).show();
			}
		}
		listView = (ListView) findViewById(R.id.xqbg_lv);
		adapter = new XqAdapter();
		listView.setAdapter(adapter);
	}
	
	/**
	 * Switches to the room view for the linked account. It does the same lookup as onCreate's
	 * fallback branch, but also hides the user spinner and attaches a different listener.
	 */
	final void loadChildSpinner(){
		selectedId = fetchGlobalId(myInfo.globalId+"");
		if(!TextUtils.isEmpty(selectedId)){
			isParentRole = false;
			loadRoomsForChild(Integer.parseInt(selectedId));
			if(rooms == null || rooms.size() == 0){
				noDataView.setVisibility(View.VISIBLE);
				return;
			}
			classSpinner.setVisibility(View.VISIBLE);
			userSpinner.setVisibility(View.GONE);
			StringListAdapter adapter = new StringListAdapter(this, R.layout.xxdd_simple_spinner_item, 0, rooms);
			classSpinner.setAdapter(adapter);
			classSpinner.setOnItemSelectedListener(new XqbgYearSpinnerListener(this));
			classSpinner.setSelection(0);
		}else{
			Toast.makeText(XqbgActivity.this, "请确认您是否有孩子", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Returns the globalId field of the user found by pid, or null when pid is empty, the lookup
	 * returns null, the field is absent, or reading it fails.
	 */
	private String fetchGlobalId(String pid){
		JSONObject json;
		if(!TextUtils.isEmpty(pid)){
			json = UserApi.fetchUserInfoByPid(pid,this);
			if(json != null && json.has("globalId")){
				try {
					return json.getString("globalId");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}
	
	/**
	 * Any failure, including a null response, is swallowed and leaves the list empty.
	 */
	protected void loadItems(String globalId,String roomId) {
		// Starting from an empty list means a failed request clears earlier rows instead of
		// leaving them on screen.
		items = new ArrayList<XqItemInfoData>();
		try {
			JSONObject json = RoomApi.getRoomReport(this, globalId, roomId);
			if(json.has("rows")){
				// rows holds a JSON array string, which fastjson maps field by field onto
				// XqItemInfoData.
				items = JSON.parseArray(json.getString("rows"), XqItemInfoData.class);
			}
				
		}catch(Exception e){
			e.getMessage();
		}
		// adapter is still null when onCreate returned early on an empty map.
		if (adapter != null) {
			adapter.setItems(items);
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Switches to the user-list view: reloads users into rooms, shows the user spinner and hides
	 * the class spinner.
	 */
	public void showParentView() {
		isParentRole = true;
		loadUsers();
		if(rooms == null || rooms.size() == 0){
			noDataView.setVisibility(View.VISIBLE);
			return;
		}
		StringListAdapter adapter = new StringListAdapter(this, R.layout.xxdd_simple_spinner_item, 0, rooms);
		userSpinner.setAdapter(adapter);
		userSpinner.setSelection(0);
		userSpinner.setVisibility(View.VISIBLE);
		classSpinner.setVisibility(View.GONE);
		userSpinner.setOnItemSelectedListener(new XqbgOrderSpinnerListener(this));
	}

	/**
	 * Makes two requests: the first finds this user's room by global id, the second lists that
	 * room's users, and each user's nickName is mapped to their globalId. Any failure stops the
	 * loop and is ignored, keeping the entries added so far.
	 */
	private void loadUsers(){
		try {
			JSONObject json = RoomApi.findRoomByGlobalId(myInfo.globalId+"", this);
			if(json.has("id")){
				userId = json.getString("id");
				JSONObject json1 = RoomApi.getUserListByRoomId(this,userId);
				if(json1.has("body")){
					JSONArray room = json1.getJSONArray("body");
					for (int index = 0; index < room.length(); index++) {
						JSONObject room_index=(JSONObject) room.get(index);
						rooms.put(room_index.getString("nickName"), room_index.getString("globalId"));
					}
				}
			}
		}catch(Exception e){
			e.getMessage();
		}
	}
	/**
	 * Adds each room in the response body to the map as roomName to id for the signed-in user; a
	 * failure keeps the entries read so far.
	 */
	private void loadRooms(){
		try {
			JSONObject json = RoomApi.getRoomListByUserId(this, myInfo.globalId);
			if(json.has("body")){
				JSONArray room = json.getJSONArray("body");
				for (int index = 0; index < room.length(); index++) {
					JSONObject room_index=(JSONObject) room.get(index);
					rooms.put(room_index.getString("roomName"), room_index.getString("id"));
				}
			}
		}catch(Exception e){
			e.getMessage();
		}
	}
	
	/**
	 * Same as loadRooms, but for the given global id; used for the linked account's rooms.
	 */
	private void loadRoomsForChild(int globalId){
		try {
			JSONObject json = RoomApi.getRoomListByUserId(this, globalId);
			if(json.has("body")){
				JSONArray room = json.getJSONArray("body");
				for (int index = 0; index < room.length(); index++) {
					JSONObject room_index=(JSONObject) room.get(index);
					rooms.put(room_index.getString("roomName"), room_index.getString("id"));
				}
			}
		}catch(Exception e){
			e.getMessage();
		}
	}
	

	/**
	 * Only leftLayout is registered with this listener, and a click on it closes the screen.
	 */
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.leftLayout){
			finish();
		}
	}

}
