/*
 * Opens RoomInfoActivity for the recommended room with its globalId, choosing the id the same way
 * as the entry button.
 */
package com.easemob.xxdd.fragment;

import android.content.Intent;
import android.view.View;

import com.easemob.xxdd.PublicApplication;
import com.easemob.xxdd.activity.RoomInfoActivity;
import com.easemob.xxdd.model.data.RoomInfoData;

class RecommendedRoomClickListener implements View.OnClickListener{
    final MyClassFragment owner;

    RecommendedRoomClickListener(MyClassFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(PublicApplication.getInstance(), RoomInfoActivity.class);
        // When roomId is 0, id is used instead; roomId 0 with id 7 sends "7". Unlike the entry
        // button, both ids zero still open the screen with "0".
        if (owner.recommendedRoom.roomId == 0) {
            intent.putExtra("roomId", owner.recommendedRoom.id + "");
        } else {
            intent.putExtra("roomId", owner.recommendedRoom.roomId + "");
        }
        intent.putExtra("globalId", owner.recommendedRoom.globalId + "");
        owner.activity.startActivity(intent);
    }
};
