/*
 * Handler for ZhglActivity login results. Message 1 shows a success toast, reloads the current
 * username from the userinfo preferences and refreshes the user list from activity.users. Any
 * other code shows msg.obj as the error text.
 */
package com.easemob.xxdd.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.easemob.xxdd.view.ToastCommom;

class ZhglLoginHandler extends Handler {
	final ZhglActivity activity;

	ZhglLoginHandler(ZhglActivity a ) {
		this.activity = a;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 1) {
			ToastCommom.createToastConfig()
					.ToastShow(activity.getApplicationContext(),
							"登陆成功");
			activity.prefs = activity.getSharedPreferences("userinfo", Context.MODE_PRIVATE);

			// A missing username falls back to an empty string.
			activity.currentUser = activity.prefs.getString("username",	"");

			try {
				activity.adapter.setUsers(activity.users);
				activity.adapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.getMessage();
			}

		} else {
			// Messages other than 1 must carry a non-null obj, because toString is called on it.
			ToastCommom.createToastConfig().ToastShow(
					activity.getApplicationContext(), msg.obj.toString());
		}

	}
}
