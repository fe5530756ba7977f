package com.easemob.xxdd.activity;

import android.content.Intent;

public class AnnouncementListActivity extends BaseActivity {

	public void sendAnnouce() {
		Intent intent = new Intent();
		intent.putExtra("roomId", this.getIntent().getExtras().getInt("roomId"));
		intent.setClass(this, SendAnnouncementActivity.class);
		this.startActivity(intent);
	}
}
