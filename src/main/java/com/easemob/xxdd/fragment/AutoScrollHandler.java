/*
 * Drives the ChoicenessFragment banner auto-scroll: each REFRESH message moves its pager one page
 * on, and PageChangeListener2 posts the next message once the pager goes idle.
 */
package com.easemob.xxdd.fragment;

import android.os.Handler;
import android.os.Message;

class AutoScrollHandler extends Handler {
		public static final int REFRESH = 1;
		
		AutoScrollHandler(ChoicenessFragment owner) {
			this.owner = owner;
		}
		
		final ChoicenessFragment owner;
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH:
				// Wraps from the last of the four pages, 3, back to page 0.
				if (owner.currentPage == 3) {
					owner.viewPager.setCurrentItem(0);
				} else {
					owner.viewPager.setCurrentItem(owner.currentPage + 1);
				}
				break;

			default:
				break;
			}
		}
		
	}
