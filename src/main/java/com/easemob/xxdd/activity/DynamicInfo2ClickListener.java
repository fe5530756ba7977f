/*
 * Forwards each click to the activity's loadReplies, and the listener adds no logic of its own.
 */
package com.easemob.xxdd.activity;

import android.view.View;
import android.view.View.OnClickListener;

class DynamicInfo2ClickListener implements OnClickListener {

	DynamicInfo2ClickListener(DynamicInfoActivity2 infoActivity) {
		activity = infoActivity;
	}

	@Override
	public void onClick(View view) {
		activity.loadReplies();
	}

	final DynamicInfoActivity2 activity;

}
