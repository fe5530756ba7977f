/*
 * Copies the room's fields from the activity's JSON into extras, opens the room edit screen and
 * finishes the room activity. announcement and roomSynopsis are optional and skipped when absent
 * or JSON null; the other six keys are read with get, so any missing one throws JSONException and
 * the click only logs it without leaving the screen.
 */
package com.easemob.xxdd.activity;

import android.content.Intent;
import android.view.View;

import org.json.JSONException;

class RoomEditClickListener implements View.OnClickListener {
    final RoomInfoActivity activity;

    RoomEditClickListener(RoomInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            Intent intent = new Intent();
            if (!this.activity.json.isNull("announcement")) {
                intent.putExtra("announcement", this.activity.json.getString("announcement"));
            }
            if (!this.activity.json.isNull("roomSynopsis")) {
                intent.putExtra("roomSynopsis", this.activity.json.get("roomSynopsis").toString());
            }
            // toString turns numeric values such as money or id into text, so each of these extras
            // is a String.
            intent.putExtra("roomName", this.activity.json.get("roomName").toString());
            intent.putExtra("imagePath", this.activity.json.get("imagePath").toString());
            intent.putExtra("money", this.activity.json.get("money").toString());
            intent.putExtra("id", this.activity.json.get("id").toString());
            intent.putExtra("globalId", this.activity.json.get("globalId").toString());
            intent.putExtra("openStyle", this.activity.json.get("openStyle").toString());
            intent.setClass(this.activity.context, RoomEditActivity.class);
            this.activity.startActivity(intent);
            this.activity.finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
