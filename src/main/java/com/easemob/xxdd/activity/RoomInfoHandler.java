/*
 * Runs on the activity's looper and applies results posted by the room's background tasks, keyed
 * by msg.what. Code 1 builds the pages; 2, 3 and 21 refresh adapters; 4 to 7 report topic and
 * album operations by arg1, 0 meaning success, and reload the list on success; 8 and 9 toggle the
 * album tab's empty view; 10 and 11 record join state; 30 shows the appointment count; 13 and 32
 * call back into the activity. Unknown codes are ignored.
 */
package com.easemob.xxdd.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.easemob.xxdd.R;

class RoomInfoHandler extends Handler {
	final RoomInfoActivity activity;

	RoomInfoHandler(RoomInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {// 初始化viewpage
			// The pages must exist before initData fills tab01 and initEvent attaches listeners;
			// resetImg runs before the first title is coloured, the same order the page listener
			// uses.
			activity.initViewPage();
			activity.initData(activity.tab01);
			activity.initEvent();
			activity.resetImg();
			activity.sy.setTextColor(activity.getResources().getColor(R.color.btn2));// 改变标题内容颜色
		} else if (msg.what == 2) {// 话题列表更新
			// The null check covers a refresh message that arrives before the adapter is created.
			if (activity.topicAdapter != null) {
				activity.topicAdapter.notifyDataSetChanged();
			}
		} else if (msg.what == 3) {// 相册列表更新
			if (activity.photoAlbumAdapter != null) {
				activity.photoAlbumAdapter.notifyDataSetChanged();
			}
		} else if (msg.what == 4) {// 删除话题
			if (msg.arg1 == 0) {
				Toast.makeText(activity, "删除话题成功", Toast.LENGTH_SHORT).show();
				// Reloads topics from the server so the deleted one leaves the list.
				activity.getTopicData();
			} else {
				Toast.makeText(activity, "未能删除话题", Toast.LENGTH_SHORT).show();// 失败
			}
		} else if (msg.what == 5) {// 置顶操作

			// arg2 carries the task's action: 0 (the top row) means unpin and any other value means
			// pin. Both actions show the same text.
			if (msg.arg1 == 0) {
				// 成功
				if (msg.arg2 == 1) {
					Toast.makeText(activity, "话题操作成功", Toast.LENGTH_SHORT).show();
					activity.getTopicData();
				} else {
					Toast.makeText(activity, "话题操作成功", Toast.LENGTH_SHORT).show();
					activity.getTopicData();
				}
			} else {
				// 失败
				if (msg.arg2 == 1) {
					Toast.makeText(activity, "话题操作失败", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(activity, "话题操作失败", Toast.LENGTH_SHORT).show();
				}
			}
		} else if (msg.what == 6) {// 删除相册

			if (msg.arg1 == 0) {
				Toast.makeText(activity, "删除相册成功", Toast.LENGTH_SHORT).show();
				// Success reloads albums; failure leaves the current list as it is.
				activity.getPhotoData();
			} else {
				Toast.makeText(activity, "未能删除相册，请重试", Toast.LENGTH_SHORT).show();// 失败
			}
		} else if (msg.what == 7) {// 编辑相册
			if (msg.arg1 == 0) {
				Toast.makeText(activity, "编辑相册成功", Toast.LENGTH_SHORT).show();
				activity.getPhotoData();
			} else {
				Toast.makeText(activity, "未能成功编辑相册，请重试", Toast.LENGTH_SHORT).show();// 失败
			}
		} else if (msg.what == 8) {// 提示条
			if (activity.tab03 != null) {
				activity.tab03.findViewById(R.id.nodata).setVisibility(View.GONE);
				activity.tab03.findViewById(R.id.listRelativeLayout).setVisibility(View.VISIBLE);
			}

		} else if (msg.what == 9) {// 提示条
			if (activity.tab03 != null) {
				activity.tab03.findViewById(R.id.nodata).setVisibility(View.VISIBLE);
				activity.tab03.findViewById(R.id.listRelativeLayout).setVisibility(View.GONE);
			}

		} else if (msg.what == 10) {
			// JoinRoomCheckTask sends this before message 1, so the page listener already sees the
			// joined state when the pages appear.
			activity.isJoinRoom = true;
			if (activity.tab02 != null) {
				activity.tab02tv.setOnClickListener(activity);

			}
		} else if (msg.what == 11) {

			activity.isJoinRoom = false;// 修改为未加入教室
			// On the not-joined path the activity still runs checkIsTeacherForRoom, and tab02tv
			// gets the no-permission listener instead of the activity.
			activity.checkIsTeacherForRoom();
			if (activity.tab02 != null) {
				activity.tab02tv.setOnClickListener(new NoPermissionClickListener(this));

			}

		} else if (msg.what == 13) {

			activity.queryJoinRoom();

		} else if (msg.what == 21) {
			if (activity.mHorAdapter != null) {
				activity.mHorAdapter.notifyDataSetChanged();
			}

		} else if (msg.what == 30) {
			
			// Appending to "" turns the count into text; passing the int to setText directly would
			// be read as a resource id.
			activity.mAppointmentCount.setText(
					msg.arg1 + "");

		} else if (msg.what == 32) {
			activity.removeFragment();
			
		}
	}
}
