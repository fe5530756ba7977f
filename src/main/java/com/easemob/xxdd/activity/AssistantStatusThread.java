/*
 * Sends message 32 to the activity's handler, from a worker thread, only when the first manager
 * entry returned for this user and room carries the user's own globalId. Unlike
 * AssistantCheckThread it sets no flag. When nothing matches or any exception is thrown, it sends
 * nothing at all.
 */
package com.easemob.xxdd.activity;

import com.easemob.xxdd.api.RoomApi;

import org.json.JSONArray;
import org.json.JSONObject;

class AssistantStatusThread extends Thread {
    final RoomInfoActivity roomInfoActivity;

    AssistantStatusThread(RoomInfoActivity activity) {
        this.roomInfoActivity = activity;
    }

    @Override
    public void run() {
        try {
            // Asks for this user's own manager entry, as AssistantCheckThread does.
            JSONArray assistants = RoomApi.findManageById(this.roomInfoActivity.myGlobalId, this.roomInfoActivity.roomId, this.roomInfoActivity.context);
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
