/*
 * Handles two message codes for the activity. what 1 sets vibrateAllowed to true; what 2 shows
 * recordFragment, only if it is hidden, and then clears resultMessages. Other codes are ignored.
 */
package com.easemob.xxdd.activity;

import android.os.Handler;
import android.os.Message;

class RoomStateHandler extends Handler {

    final RoomMainActivity activity;

    RoomStateHandler(RoomMainActivity av) {
        this.activity = av;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            activity.vibrateAllowed = true;
        } else if (msg.what == 2) {
            if (activity.recordFragment.isHidden()) {
                activity.fragmentManager.beginTransaction().show(activity.recordFragment)
                        .commitAllowingStateLoss();
                activity.resultMessages.clear();
            }
        }
    }

}
