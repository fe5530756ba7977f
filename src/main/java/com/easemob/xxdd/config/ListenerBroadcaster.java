/*
 * Keeps a set of MessageHandler listeners and passes each Message to every one of them. The
 * ItemListener callbacks add and remove listeners just like the public methods.
 */
package com.easemob.xxdd.config;

import android.os.Message;

import com.easemob.xxdd.callback.ItemListener;
import com.easemob.xxdd.callback.MessageHandler;

import java.util.HashSet;
import java.util.Set;

public class ListenerBroadcaster implements ItemListener {
    /**
     * A HashSet, so a listener added twice is stored once, and the call order is unspecified.
     */
    protected Set<MessageHandler> listeners = new HashSet<>();

    @Override
    public void onItemRemoved(Object listener) {
        // The cast throws ClassCastException when the object is not a MessageHandler.
        removeListener((MessageHandler) listener);
    }

    @Override
    public void onItemAdded(Object listener) {
        addListener((MessageHandler) listener);
    }

    @Override
    public void onMessage(Message msg) {
        for (Object listener : listeners) {
            if (listener != null){
                ((MessageHandler) listener).handleMessage(msg);
            }
        }
    }

    public void addListener(MessageHandler listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(MessageHandler listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }
}
