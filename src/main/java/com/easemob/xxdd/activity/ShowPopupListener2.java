/*
 * Click handler that slides in SendPicActivity's add-picture popup, anchored at the bottom of the
 * root view.
 */
package com.easemob.xxdd.activity;

import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.easemob.xxdd.R;

class ShowPopupListener2 implements View.OnClickListener {
 final SendPicActivity activity ; 
 ShowPopupListener2 (SendPicActivity a) {
	 activity = a ; 
}
	public void onClick(View view) {
		
		// Nine pictures is the limit: once picCount reaches 9 or more, the click does nothing and
		// the popup is not shown.
		if (SendPicActivity.picCount < 9) {
			activity.popupLayout.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.activity_translate_in));
			activity.popupWindow.showAtLocation(activity.rootView, Gravity.BOTTOM, 0, 0);
		}
	}
}
