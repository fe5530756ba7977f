/*
 * Asks the server whether the current user has joined this room and turns the answer into handler
 * messages. joinType "0" sends 10 and then 1; any other joinType, a missing field, a null response
 * or a JSON error sends 11 instead.
 */
package com.easemob.xxdd.activity;

import com.easemob.xxdd.api.RoomApi;

import org.json.JSONException;
import org.json.JSONObject;

class JoinRoomCheckTask implements Runnable {
    final RoomInfoActivity activity;

    JoinRoomCheckTask(RoomInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        JSONObject result = RoomApi.findMyJoinRoomsInRoom(this.activity.globalId, this.activity.roomId, this.activity.context, "1", "1");
        if (result != null) {
            if (result.has("joinType")) {
                try {
                    if ("0".equals(result.get("joinType").toString())) {
                        this.activity.handler.sendEmptyMessage(10);// 已加入
                        // The handler processes messages in order, so 10 has already set
                        // isJoinRoom to true when message 1 builds the pages.
                        this.activity.handler.sendEmptyMessage(1);
                    } else {
                        this.activity.handler.sendEmptyMessage(11);// 未加入；
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    this.activity.handler.sendEmptyMessage(11);// 未加入；
                }
            } else {
                this.activity.handler.sendEmptyMessage(11);// 未加入；
            }

        } else {
            this.activity.handler.sendEmptyMessage(11);// 未加入；
        }

    }
}
