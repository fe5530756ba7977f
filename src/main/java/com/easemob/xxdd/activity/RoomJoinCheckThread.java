/*
 * Fetches, on a worker thread, the room the current user is recorded in. It sends message 32 to
 * the activity's handler only when that room's id equals this activity's roomId. A null reply, a
 * reply without "id" or a different room sends nothing, and a JSON read error is only printed.
 */
package com.easemob.xxdd.activity;

import com.easemob.xxdd.api.RoomApi;

import org.json.JSONException;
import org.json.JSONObject;

class RoomJoinCheckThread extends Thread {
    final RoomInfoActivity roomInfoActivity;

    RoomJoinCheckThread(RoomInfoActivity activity) {
        this.roomInfoActivity = activity;
    }

    @Override
    public void run() {
        JSONObject currentRoom = RoomApi.findRoomByGlobalId(this.roomInfoActivity.myGlobalId, this.roomInfoActivity.context);
        if(currentRoom != null && currentRoom.has("id")) {
            try {
                String currentRoomId = currentRoom.getString("id");
                if(currentRoomId.equals(this.roomInfoActivity.roomId)) {
                    this.roomInfoActivity.handler.sendEmptyMessage(32);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }
}
