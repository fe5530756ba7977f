package com.easemob.xxdd.activity;

import com.easemob.xxdd.api.RoomApi;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sends 32 only when the first assistant entry matches myGlobalId. No match sends nothing, and an
 * exception ends the thread with no message.
 */
class AssistantStatusThread extends Thread {
    final RoomInfoActivity roomInfoActivity;

    AssistantStatusThread(RoomInfoActivity activity) {
        this.roomInfoActivity = activity;
    }

    @Override
    public void run() {
        try {
            // The request uses globalId, while the match below uses myGlobalId.
            JSONArray assistants = RoomApi.findManageById(this.roomInfoActivity.globalId, this.roomInfoActivity.roomId, this.roomInfoActivity.context);
            if(assistants.length() > 0) {
                JSONObject assistant = assistants.getJSONObject(0);
                if(assistant != null && assistant.has("globalId") && this.roomInfoActivity.myGlobalId.equals(assistant.getString("globalId"))) {
                    this.roomInfoActivity.handler.sendEmptyMessage(32);
                }
            }
        } catch (Exception e) {
            return;
        }
    }
}
