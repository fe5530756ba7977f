/*
 * Opens the tapped search result. It reads id, openStyle and globalId from that row of roomList
 * and calls an OpenRoomClickListener's onClick directly, with null as the view.
 */
package com.easemob.xxdd.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.easemob.xxdd.event.OpenRoomClickListener;

class SearchItemClickListener implements OnItemClickListener {
    final SearchActivity searchActivity;

	SearchItemClickListener(SearchActivity searchActivity) {
		this.searchActivity = searchActivity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		new OpenRoomClickListener(searchActivity.self, searchActivity.roomList.get(position).get("id")
				.toString(), searchActivity.roomList.get(position).get("openStyle").toString(),
				searchActivity.roomList.get(position).get("globalId").toString()).onClick(null);
	}
}
