/*
 * Click handler for the account dialog's confirm button. It asks ZhglActivity to delete the given
 * user through the adapter, then dismisses the dialog.
 */
package com.easemob.xxdd.activity;

import android.app.AlertDialog;
import android.view.View;

import com.easemob.xxdd.model.data.UserInfoData;

class ZhglConfirmListener implements View.OnClickListener {
	final ZhglActivity activity ; 
	private final  ZhglActivity.UserInfoAdapter item ; 
	private final UserInfoData userInfo ; 
	private final AlertDialog dialog ; 
	ZhglConfirmListener(ZhglActivity a , ZhglActivity.UserInfoAdapter ainfo ,UserInfoData info ,AlertDialog  d) {
		activity = a ; 
		item = ainfo ; 
		userInfo = info ; 
		dialog = d ; 
	}
	public void onClick(View v) {
		// Deletion is requested before dismissal, so the dialog stays visible until deleteUser
		// returns.
		activity.deleteUser(item, userInfo);
		dialog.dismiss();
	}

}
