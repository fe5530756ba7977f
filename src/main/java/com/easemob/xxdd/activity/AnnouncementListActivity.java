/*
 * Shows a room's announcement list, lets managers open the posting screen, and opens details on
 * request. The room id and the "right" flag are read from the launching Intent. The list sits in
 * the platform fragment manager. Details are added through the support manager with a back stack
 * entry, so system back pops a detail before the screen is left.
 */
package com.easemob.xxdd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.easemob.xxdd.R;
import com.easemob.xxdd.fragment.AnnInfoFragment;
import com.easemob.xxdd.fragment.AnnListFragment;
import com.easemob.xxdd.fragment.BaseToolbarFragment;
import com.easemob.xxdd.model.data.ClassAnnouncementData;
import com.easemob.xxdd.model.data.RoomInfoData2;

public class AnnouncementListActivity extends BaseActivity {

	/** The room's announcements (AnnListFragment); managers ("right" "0") may post one. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.announcement_list_layout);
		titleChange(false);
		View send = findViewById(R.id.ann_list_send);
		send.setVisibility("0".equals(getIntent().getStringExtra("right")) ? View.VISIBLE : View.GONE);
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendAnnouce();
			}
		});
		getFragmentManager().beginTransaction().add(R.id.ann_list_fl, new AnnListFragment()).commit();
	}

	public void sendAnnouce() {
		Intent intent = new Intent();
		// The roomId int extra is forwarded unchanged. Bundle.getInt yields 0 when the key is
		// absent.
		intent.putExtra("roomId", this.getIntent().getExtras().getInt("roomId"));
		intent.setClass(this, SendAnnouncementActivity.class);
		this.startActivity(intent);
	}

	public int getmRoomid() {
		return this.getIntent().getExtras().getInt("roomId");
	}

	/**
	 * Opens the room's announcements in AnnInfoFragment over this screen, from the tapped one;
	 * the title says so until the fragment closes. Managers ("right" "0") may delete.
	 */
	public void showAnnInfo(ClassAnnouncementData data) {
		titleChange(true);
		RoomInfoData2 room = new RoomInfoData2();
		// The numeric room id is copied as a string, so 12 becomes "12".
		room.id = "" + data.roomId;
		BaseToolbarFragment toolbar = new BaseToolbarFragment();
		AnnInfoFragment info = new AnnInfoFragment();
		info.setRoomInfoData2(room);
		info.setShowId(data.id);
		info.setIsManage("0".equals(getIntent().getStringExtra("right")));
		// Links the detail fragment back to the toolbar fragment that wraps it.
		info.setTargetFragment(toolbar, 0);
		toolbar.setContextFragment(info, "查看公告");
		// The toolbar is added over the whole content view with a back stack entry, so system back
		// removes it and shows the list again.
		getSupportFragmentManager().beginTransaction().add(android.R.id.content, toolbar).addToBackStack(null).commit();
	}

	public void titleChange(boolean showInfo) {
		setTitle(showInfo ? "公告详情" : "班级公告");
	}
}
