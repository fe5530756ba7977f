package com.easemob.xxdd.activity;

import android.view.View;

/**
 * The list footer: loads the next page of notifications.
 */
class MessageRefreshClickListener implements View.OnClickListener {
    final MessageActivity activity;

    MessageRefreshClickListener(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.getMessageList();
    }
}
