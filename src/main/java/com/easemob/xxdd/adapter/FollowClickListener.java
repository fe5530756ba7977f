/*
 * Handles clicks on a followed room's cancel button by passing the room's id to the adapter's
 * listener, which is read at click time and skipped when null.
 */
package com.easemob.xxdd.adapter;

import android.view.View;

import com.easemob.xxdd.model.data.MyFollowRoomInfoData;

class FollowClickListener implements View.OnClickListener{
    final FollowRoomAdapter outer;
    private final MyFollowRoomInfoData room;

    FollowClickListener(FollowRoomAdapter outer,MyFollowRoomInfoData room){
        this.outer=outer;
        this.room=room;
    }
    @Override
    public void onClick(View view) {
        if(outer.listener!=null)
            outer.listener.onString(room.id);
    }
}
