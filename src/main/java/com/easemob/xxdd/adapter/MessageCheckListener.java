/*
 * Keeps a message's isCheck flag in step with its row's checkbox, so MessageAdapter.getView can
 * restore the box when the row is rebound after scrolling.
 */
package com.easemob.xxdd.adapter;

import android.widget.CompoundButton;

import com.easemob.xxdd.model.data.MessageInfoData;

class MessageCheckListener implements CompoundButton.OnCheckedChangeListener {
    final MessageAdapter           adapter;
    private final MessageInfoData message;

    MessageCheckListener(MessageAdapter messageAdapter, MessageInfoData message) {
        adapter = messageAdapter;
        this.message = message;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        message.isCheck = isChecked;
    }

}
