/*
 * Sends a 0x100001 message to every registered listener when a refresh is requested.
 */
package com.easemob.xxdd.config;

import android.os.Message;

public class RefreshNotifier extends ListenerBroadcaster {

    public void requestRefresh() {
        onMessage(Message.obtain(null, 0x100001));
    }
}
