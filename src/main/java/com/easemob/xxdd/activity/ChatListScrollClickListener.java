/*
 * On click, posts a message with what 5 to the activity's mainHandler, the same code
 * ChatListRefreshHandler reads as a scroll to the end of the chat lists.
 */
package com.easemob.xxdd.activity;

import android.os.Message;
import android.view.View;

class ChatListScrollClickListener implements View.OnClickListener {

    final RoomMainActivity activity;

    ChatListScrollClickListener(RoomMainActivity av) {
        this.activity = av;
    }

    @Override
    public void onClick(View v) {
        Message msg = Message.obtain();
        msg.what = 5;
        activity.mainHandler.sendMessage(msg);
    }
}
