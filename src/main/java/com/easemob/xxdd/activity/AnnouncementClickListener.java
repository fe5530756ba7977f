/*
 * Opens the announcement list for the current room on click, passing the room id as an int, the
 * room's globalId from the activity's room JSON, and a "right" value of "0" for teachers or
 * assistants and "1" for everyone else.
 */
package com.easemob.xxdd.activity;

import android.content.Intent;
import android.view.View;

import org.json.JSONException;

class AnnouncementClickListener implements View.OnClickListener {
    final RoomInfoActivity activity;

    AnnouncementClickListener(RoomInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            Intent intent = new Intent();
            // Integer.parseInt throws NumberFormatException for a non-numeric roomId, which the
            // JSONException catch below does not cover.
            intent.putExtra("roomId", Integer.parseInt(this.activity.roomId));
            intent.putExtra("teacherId", this.activity.json.get("globalId").toString());
            String pm = this.activity.isTeacher || this.activity.isAssistant ? "0" : "1";
            intent.putExtra("right", pm);
            intent.setClass(this.activity, AnnouncementListActivity.class);
            this.activity.startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
