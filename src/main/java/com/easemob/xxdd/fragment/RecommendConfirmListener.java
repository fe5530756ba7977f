/*
 * Confirm-button handler that passes the originally tapped recommendation view, not the button, to
 * the fragment's sendClickMessage.
 */
package com.easemob.xxdd.fragment;

import android.view.View;

class RecommendConfirmListener implements View.OnClickListener {
	private final View v;
	final RoomRecommendFragment fragment;

	RecommendConfirmListener(RoomRecommendFragment fragment ,View v) {
		this.fragment = fragment;
		this.v = v;
	}

	@Override
	public void onClick(View vv) {
		fragment.sendClickMessage(v);
	}
}
