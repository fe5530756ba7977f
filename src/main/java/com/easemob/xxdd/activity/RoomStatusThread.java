/*
 * Fetches, on a worker thread, the room the current user is recorded in and reports to the
 * activity's handler. It sends message 10 when that room's id matches roomId, and message 12 when
 * the reply is null, lacks "id" or cannot be read. A reply naming another room sends neither.
 * Message 1 always follows, after whichever of these outcomes.
 */
package com.easemob.xxdd.activity;

import com.easemob.xxdd.api.RoomApi;

import org.json.JSONException;
import org.json.JSONObject;

class RoomStatusThread extends Thread {
    final RoomInfoActivity roomInfoActivity;

    RoomStatusThread(RoomInfoActivity activity) {
        this.roomInfoActivity = activity;
    }

    @Override
    public void run() {
        JSONObject currentRoom = RoomApi.findRoomByGlobalId(this.roomInfoActivity.myGlobalId, this.roomInfoActivity.context);
        if(currentRoom != null) {
            if(currentRoom.has("id")) {
                try {
                    String currentRoomId = currentRoom.getString("id");
                    if(currentRoomId.equals(this.roomInfoActivity.roomId)) {
                        this.roomInfoActivity.handler.sendEmptyMessage(10);
                    }
                } catch (JSONException e) {
                    this.roomInfoActivity.handler.sendEmptyMessage(12);
                    e.printStackTrace();
                }
            } else {
                this.roomInfoActivity.handler.sendEmptyMessage(12);
            }
        } else {
            this.roomInfoActivity.handler.sendEmptyMessage(12);
        }

        this.roomInfoActivity.handler.sendEmptyMessage(1);
    }
}
