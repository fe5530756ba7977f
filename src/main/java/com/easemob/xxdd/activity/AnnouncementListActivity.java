package com.easemob.xxdd.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.easemob.xxdd.model.data.ClassAnnouncementData;

public class AnnouncementListActivity extends BaseActivity {

	public void sendAnnouce() {
		Intent intent = new Intent();
		intent.putExtra("roomId", this.getIntent().getExtras().getInt("roomId"));
		intent.setClass(this, SendAnnouncementActivity.class);
		this.startActivity(intent);
	}

	public int getmRoomid() {
		return this.getIntent().getExtras().getInt("roomId");
	}

	/**
	 * This screen has no layout of its own, so the chosen announcement opens in a dialog, and the
	 * title says so until the dialog closes.
	 */
	public void showAnnInfo(ClassAnnouncementData data) {
		titleChange(true);
		new AlertDialog.Builder(this).setTitle(data.title).setMessage(data.announcementInfo)
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						titleChange(false);
					}
				}).show();
	}

	public void titleChange(boolean showInfo) {
		setTitle(showInfo ? "公告详情" : "班级公告");
	}
}
