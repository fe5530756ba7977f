/*
 * Opens RoomInfoActivity on a click, passing the room's "id" and "globalId" from the JSON that the
 * given MainActivity holds; a missing key throws JSONException, which is only printed, and then no
 * screen opens.
 */
package com.easemob.xxdd.activity;

import android.content.Intent;
import android.view.View;

import org.json.JSONException;

/**
 * Opens the room-info screen for the teacher's own room, read from mainActivity.json.
 */
class RoomInfoClickListener implements View.OnClickListener {
    final MainActivity mainActivity;

    RoomInfoClickListener(MainActivity act) {
        mainActivity = act;
    }

    @Override
    public void onClick(View v) {
        try {
            Intent intent = new Intent();
            intent.setClass(mainActivity.context, RoomInfoActivity.class);
            // Both values go as strings via toString(), whatever type the JSON stores them as.
            intent.putExtra("roomId", mainActivity.json.get("id").toString());
            intent.putExtra("globalId", mainActivity.json.get("globalId").toString());
            mainActivity.startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
