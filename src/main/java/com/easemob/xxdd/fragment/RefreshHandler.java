/*
 * Turns message 3 into a refreshData call. Because refreshData queues message 3 again, this
 * repeats every two minutes until onPause removes it.
 */
package com.easemob.xxdd.fragment;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler{
    final MyClassFragment owner;

    RefreshHandler(MyClassFragment owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 3:
                owner.refreshData();
                break;

            default:
                break;
        }
    }
};
