/*
 * Routes each Message through a new LoginDispatcher with this handler as its target, and maps
 * onMessage2 onto the inherited onMessage.
 */
package com.easemob.xxdd.rx.handler;

import android.os.Message;

import com.easemob.xxdd.config.ListenerBroadcaster;
import com.easemob.xxdd.rx.MessageListener;
import com.easemob.xxdd.rx.dispatch.LoginDispatcher;

public class RxMessageHandler extends ListenerBroadcaster implements MessageListener {
    public void dispatchMessage(Message msg) {
        new LoginDispatcher().dispatch(this, msg);
    }

    @Override
    public void onMessage2(Message message) {
        onMessage(message);
    }
}
