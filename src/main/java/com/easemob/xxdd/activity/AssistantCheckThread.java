/*
 * Looks up the current user's manager entry for this room on a worker thread. It sets isAssistant
 * only when the first returned entry's globalId matches the user. Message 13 is sent to the
 * activity's handler afterwards, whether the check succeeded, failed or threw.
 */
package com.easemob.xxdd.activity;

import com.easemob.xxdd.api.RoomApi;

import org.json.JSONArray;
import org.json.JSONObject;

class AssistantCheckThread extends Thread {
    final RoomInfoActivity roomInfoActivity;

    AssistantCheckThread(RoomInfoActivity activity) {
        this.roomInfoActivity = activity;
    }

    @Override
    public void run() {
        try {
            JSONArray assistants = RoomApi.findManageById(this.roomInfoActivity.myGlobalId, this.roomInfoActivity.roomId, this.roomInfoActivity.context);
            if(assistants.length() > 0) {
                JSONObject assistant = assistants.getJSONObject(0);
                if(assistant != null && assistant.has("globalId") && this.roomInfoActivity.myGlobalId.equals(assistant.getString("globalId"))) {
                    this.roomInfoActivity.isAssistant = true;
                }
            }
        } catch (Exception e) {
        } finally {
            // This runs in finally so the handler still hears back when the request or the JSON
            // reading throws.
            this.roomInfoActivity.handler.sendEmptyMessage(13);
        }
    }
}
