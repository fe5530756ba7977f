/*
 * Turns message 3 into a call to its list's refresh, which posts the next message 3, so reloads
 * repeat; other messages are ignored.
 */
package com.easemob.xxdd.fragment;

import android.os.Handler;
import android.os.Message;

class RefreshHandler4 extends Handler {
	final CoursewareListFragment2 owner;

	RefreshHandler4(CoursewareListFragment2 owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 3:
			owner.refresh();
			break;
		}
	}
}
