/*
 * Lets only users whose saved roleId is "3" open the agent application screen, and shows everyone
 * else a toast instead. The role is read from the "userinfo" preferences on each click, so a
 * changed login takes effect at once.
 */
package com.easemob.xxdd.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.View.OnClickListener;

import com.easemob.xxdd.view.ToastCommom;

class DlzlAgentClickListener implements OnClickListener {
	DlzlAgentClickListener(DlzlActivity dlzlActivity) {
		activity = dlzlActivity;
	}

	@Override
	public void onClick(View v) {
		SharedPreferences prefs = activity.getSharedPreferences(
				"userinfo", Context.MODE_PRIVATE);
		if (!prefs.getString("roleId", "").equals("3")) {
			ToastCommom.createToastConfig().ToastShow(activity.context,
					"只有家长才能申请成为代理！");
		} else {
			Intent intent = new Intent();
			intent.setClass(activity.context, DlsqActivity.class);
			activity.startActivity(intent);
		}
	}

	final DlzlActivity activity;
}
