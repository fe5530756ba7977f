/*
 * On any message, drops every pending callback and message on the owner's hand handler and sets
 * onClickFlag back to true.
 */
package com.easemob.xxdd.event;

import android.os.Handler;
import android.os.Message;

class ResetClickHandler extends Handler {

    final SharedOnclick sharedOnclick;

    ResetClickHandler(SharedOnclick sharedOnclick) {
        this.sharedOnclick = sharedOnclick;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Passing null removes all queued work on hand, not only one kind of message.
        sharedOnclick.hand.removeCallbacksAndMessages(null);
        sharedOnclick.onClickFlag = true;
    }
}
