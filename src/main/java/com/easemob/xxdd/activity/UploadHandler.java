package com.easemob.xxdd.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Message -1, posted by finish two seconds after the first back press, ends the window in which a
 * second press exits.
 */
class UploadHandler extends Handler {
    final MainActivity2 activity;

    UploadHandler(MainActivity2 act) {
        activity = act;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == -1) {
            activity.exitPending = false;
        }
    }
}
