/*
 * Background thread that fetches one room's text through RoomApi.findForumByRoomId and posts it to
 * the poller's handler as what 1 with the room id in arg1, where it becomes that room's title.
 */
package com.easemob.xxdd.config;

import android.os.Message;

import com.easemob.xxdd.PublicApplication;
import com.easemob.xxdd.api.RoomApi;

import org.json.JSONObject;

class RoomFetchThread extends Thread {
    final RoomPoller owner;
    private final String roomId;


    RoomFetchThread(RoomPoller roomPoller, String s) {
        owner = roomPoller;
        roomId = s;
    }

    @Override
    public void run() {
        JSONObject json = RoomApi.findForumByRoomId(owner.roomId, "1", "10", roomId, PublicApplication.getInstance());
        try {
            String title = "";
            if (json.has("body")) {
                title = json.getString("body");
            }
            // A missing body sends an empty title. Errors such as a null response or a non-numeric
            // id are printed, and nothing is posted.
            owner.pollHandler.sendMessage(Message.obtain(null, 1, Integer.parseInt(roomId), 0, title));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
