/*
 * Background thread that fetches one room's text through RoomApi.findPicturesByRoomId and posts it
 * to the poller's handler as what 2 with the room id in arg1, where PollHandler keeps it as that
 * room's notice.
 */
package com.easemob.xxdd.config;

import android.os.Message;

import com.easemob.xxdd.PublicApplication;
import com.easemob.xxdd.api.RoomApi;

import org.json.JSONObject;

class ChatFetchThread extends Thread {
    final RoomPoller owner;
    private final String roomId;

    ChatFetchThread(RoomPoller roomPoller, String s) {
        owner = roomPoller;
        roomId = s;
    }

    @Override
    public void run() {
        JSONObject json = RoomApi.findPicturesByRoomId(
                owner.roomId, "1", "20", roomId, PublicApplication.getInstance());
        try {
            String announcement = "";
            // A missing body posts an empty string. A null response or a non-numeric roomId is
            // swallowed, and nothing is posted.
            if (json.has("body")) {
                announcement = json.getString("body");
            }
            owner.pollHandler.sendMessage(
                    Message.obtain(null, 2, Integer.parseInt(roomId), 0, announcement));
        } catch (Exception e) {

        }
    }
}
