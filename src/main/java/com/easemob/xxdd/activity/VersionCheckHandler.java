/*
 * Handler that compares the server's latest version JSON with the installed versionCode. Message 1
 * is an explicit check: a newer version goes to saveUpdateData; otherwise a toast says the app is
 * already current and the update badge sys_hd is hidden. Message 2 only reveals that badge when a
 * newer version exists.
 */
package com.easemob.xxdd.activity;

import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.easemob.xxdd.R;
import com.easemob.xxdd.model.data.UpdataData;

import org.json.JSONObject;

class VersionCheckHandler extends Handler {
	final SystemActivity activity;

	VersionCheckHandler(SystemActivity a) {
		this.activity = a;
	}

	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			try {
				// The JSONObject is turned into text by string concatenation and then parsed again
				// with fastjson into UpdataData.
				UpdataData updata = JSON.parseObject(""	+ (JSONObject) msg.obj, UpdataData.class);
				activity.pendingCount = activity.getPackageManager() .getPackageInfo(activity.getPackageName(), 0).versionCode;
				// Example: server 12 against installed 11 calls saveUpdateData, while 11 against
				// 11 shows the toast.
				if (updata != null && updata.versionCode > activity.pendingCount) {
				
					activity.saveUpdateData(updata);
				} else {
					Toast.makeText(activity, "您的版本已经是最新的了", Toast.LENGTH_SHORT) .show();
					activity.findViewById(R.id.sys_hd).setVisibility(View.GONE);
				}
			} catch (PackageManager.NameNotFoundException e) {
			
				e.printStackTrace();
			}
		} else if (msg.what == 2) {
			try {
				UpdataData updata = JSON.parseObject( "" + (JSONObject) msg.obj, UpdataData.class);
				activity.pendingCount = activity.getPackageManager().getPackageInfo( activity.getPackageName(), 0).versionCode;
				if (updata != null	&& updata.versionCode > activity.pendingCount)
					activity.findViewById(R.id.sys_hd).setVisibility(View.VISIBLE);
			} catch (PackageManager.NameNotFoundException e) {
	
				e.printStackTrace();
			}
		}
	}
}
