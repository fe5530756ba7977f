package com.easemob.xxdd.activity;

import android.os.Handler;
import android.os.Message;

class DynamicResultHandler extends Handler {
    final SendDynamicActivity sendActivity;

	DynamicResultHandler(SendDynamicActivity sendDynamicActivity) {
		this.sendActivity = sendDynamicActivity;
	}

	@Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case -1:
            // sending makes only the first -1 finish. Result code 1 tells the caller a post
            // was sent.
            if (sendActivity.sending) {
                sendActivity.sending = false;
                sendActivity.setResult(1);
                sendActivity.finish();
            }
            break;
        }
    }
}
