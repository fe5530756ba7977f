/*
 * Delayed-message handler that ends a UserOperationFragment click lock: it clears the owner's
 * pending clickHandler messages and lets clicks through again.
 */
package com.easemob.xxdd.fragment;

import android.os.Handler;
import android.os.Message;

class ClickResetHandler extends Handler {
	final UserOperationFragment owner;
	ClickResetHandler(UserOperationFragment home) { owner = home; }
	@Override public void handleMessage(Message msg) {
		super.handleMessage(msg);
		owner.clickHandler.removeCallbacksAndMessages(null);
		owner.clickAllowed=true;
	}
	}
