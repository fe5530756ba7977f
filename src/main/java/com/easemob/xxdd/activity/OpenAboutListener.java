/*
 * Click handler on the system screen that starts GyXXDDActivity through an explicit intent built
 * with SystemActivity as the context.
 */
package com.easemob.xxdd.activity;

import android.content.Intent;
import android.view.View;

class OpenAboutListener implements View.OnClickListener {
	
	final SystemActivity activity ; 
	
	OpenAboutListener(SystemActivity a) {
		activity = a ; 
	}
	
	public void onClick(View view){
		Intent intent = new Intent();
		intent.setClass(activity, GyXXDDActivity.class);
		activity.startActivity(intent);
	}
	
	
}
