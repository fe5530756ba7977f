package com.easemob.xxdd.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * Handler whose message 3 calls MyFollowFragment.reload, which reschedules message 3 itself; all
 * other messages are ignored.
 */
class FollowHandler extends Handler {

	MyFollowFragment fragment;
	FollowHandler (MyFollowFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 3:
			fragment.reload();
			break;

		default:
			break;
		}
	}}
