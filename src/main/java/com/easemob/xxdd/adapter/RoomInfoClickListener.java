/*
 * Opens RoomInfoActivity for a room row, passing the room's roomId and globalId as strings.
 */
package com.easemob.xxdd.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.easemob.xxdd.PublicApplication;
import com.easemob.xxdd.activity.RoomInfoActivity;
import com.easemob.xxdd.model.data.RoomInfoData;

class RoomInfoClickListener implements View.OnClickListener {
    final RoomListAdapter        adapter;
    private final RoomInfoData   room;

    RoomInfoClickListener(RoomListAdapter roomListAdapter, RoomInfoData room) {
        adapter = roomListAdapter;
        this.room = room;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(PublicApplication.getInstance(), RoomInfoActivity.class);
        intent.putExtra("roomId", room.roomId + "");
        // The cast on the next line requires the adapter's context to be an Activity; any other
        // context throws ClassCastException on click, because no try surrounds it.
        intent.putExtra("globalId", room.globalId + "");
        ((Activity) adapter.context).startActivity(intent);
    }

}
