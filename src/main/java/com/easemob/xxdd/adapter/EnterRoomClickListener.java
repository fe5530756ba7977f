/*
 * Click handler for a room row's enter button. It turns the room's id into text and passes it to
 * RoomListAdapter.enterRoom, which fetches the room and opens the classroom; the other branch
 * shows a data-error toast.
 */
package com.easemob.xxdd.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.easemob.xxdd.PublicApplication;
import com.easemob.xxdd.model.data.RoomInfoData;

class EnterRoomClickListener implements View.OnClickListener {
    final RoomListAdapter        adapter;
    private final RoomInfoData   room;

    EnterRoomClickListener(RoomListAdapter roomListAdapter, RoomInfoData room) {
        adapter = roomListAdapter;
        this.room = room;
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(room.roomId + "")) {
            adapter.enterRoom(room.roomId + "");
        } else {
            Toast.makeText(PublicApplication.getInstance(), "数据异常", Toast.LENGTH_SHORT).show();
        }
    }

}
