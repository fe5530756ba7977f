/*
 * Opens the activity's current room through RoomApi when run, passing the stored globalId, or an
 * empty string if none is saved.
 */
package com.easemob.xxdd.activity;

import com.easemob.xxdd.api.RoomApi;

class CallRoomRunnable implements Runnable {

    final RoomMainActivity activity;

    CallRoomRunnable(RoomMainActivity av) {
        this.activity = av;
    }

    @Override
    public void run() {
        RoomApi.openRoom(activity.roomId, RoomMainActivity.userPrefs.getString("globalId", ""), activity);
    }
}
