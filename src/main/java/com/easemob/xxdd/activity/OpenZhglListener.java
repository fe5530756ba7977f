/*
 * Click handler on the system screen that starts ZhglActivity through an explicit intent using
 * SystemActivity as the context.
 */
package com.easemob.xxdd.activity;

import android.content.Intent;
import android.view.View;

class OpenZhglListener implements View.OnClickListener {
	
	final SystemActivity activity ; 
	
	OpenZhglListener(SystemActivity a ) {
		activity = a ; 
	}
	
	public void onClick(View view){
		Intent intent = new Intent();
		intent.setClass(activity, ZhglActivity.class);
		activity.startActivity(intent);
	}
}
