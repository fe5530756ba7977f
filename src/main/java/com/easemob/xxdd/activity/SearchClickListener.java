/*
 * Search button handler. It sends the trimmed query to RoomApi.searchRoomInfo on the calling
 * thread, turns each returned row into a display map in roomList and refreshes the adapter. An
 * error code shows a no-data toast instead.
 */
package com.easemob.xxdd.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.easemob.xxdd.api.RoomApi;
import com.easemob.xxdd.view.ToastCommom;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SearchClickListener implements OnClickListener {
    final SearchActivity searchActivity;

	SearchClickListener(SearchActivity searchActivity) {
		this.searchActivity = searchActivity;
	}

	public void onClick(View v) {
		// A blank or whitespace-only query does nothing.
		if (!searchActivity.searchEdit.getText().toString().trim().equals("")) {
			JSONObject json=RoomApi.searchRoomInfo(searchActivity.searchEdit.getText().toString().trim(),searchActivity.self);
			// A null response is ignored without any message.
			if(json!=null)
			{
				try {
					// A missing or zero code counts as success. The list is cleared only in that
					// case, so a refused search keeps the old results.
					if (json.isNull("code")||json.get("code").toString().equals("0")) {
						searchActivity.roomList.clear();
						Map<String, Object> item = new HashMap<String, Object>();
						// A success without rows throws JSONException, which is only printed, and
						// the list stays cleared.
						JSONArray sub = (JSONArray) json.get("rows");
						for (int i = 0; i < sub.length(); i++) {
							JSONObject o = (JSONObject) sub.get(i);
							item = new HashMap<String, Object>();
							// id, openStyle and globalId are stored raw, because
							// SearchItemClickListener passes them on to open the room.
							item.put("id", o.get("id"));
							item.put("openStyle", o.get("openStyle"));
							item.put("globalId", o.get("globalId"));
							item.put("image", o.get("imagePath"));
							item.put("roomName", o.get("roomName"));
							// Labels are built into the values: for example, level 3 is stored as
							// 3级 and count 20 as 参加人数:20.
							item.put("nickName", "老师：" + o.get("nickName"));
							item.put("level", o.get("level") + "级");
							item.put("count", "参加人数:" + o.get("count"));
							searchActivity.roomList.add(item);
						}
						if(searchActivity.roomAdapter!=null)
						{
							searchActivity.roomAdapter.notifyDataSetChanged();
						}
					}
					else
					{
						ToastCommom.createToastConfig().ToastShow(searchActivity.self, "没有数据啦！~~");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}	
		}
	}
}
