/*
 * Runs ChoicenessFragment.onRefresh on each CHOICENESS message. onRefresh posts the next one two
 * minutes later, so the room list reloads periodically until onPause clears the queue.
 */
package com.easemob.xxdd.fragment;

import android.os.Handler;
import android.os.Message;

class RefreshHandler3 extends Handler {
		public static final int CHOICENESS = 3;
		
		RefreshHandler3(ChoicenessFragment owner) {
			this.owner = owner;
		}
		
		final ChoicenessFragment owner;
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CHOICENESS:
				owner.onRefresh();
				break;

			default:
				break;
			}
		}
	}
