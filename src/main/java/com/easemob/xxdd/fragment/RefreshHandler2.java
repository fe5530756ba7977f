/*
 * Timer for P2pMsgResultFragment: message 1 prunes entries older than 10 s, and message 2
 * refreshes send status and re-posts itself 5 s later while the fragment is visible.
 */
package com.easemob.xxdd.fragment;

import android.os.Handler;
import android.os.Message;

class RefreshHandler2 extends Handler {
	
	final P2pMsgResultFragment owner;

	RefreshHandler2(P2pMsgResultFragment owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			owner.removeExpiredMessages();
			break;
		case 2:
			if (owner.visible) {
				owner.refreshSendStatus();
				owner.refreshHandler.sendEmptyMessageDelayed(2, 5000);
			}
			break;
		default:
			break;
		}
	}
}
