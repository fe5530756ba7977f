/*
 * Click handler for the recommended room's entry button; it chooses which of recommendedRoom's two
 * ids to pass to enterRoom.
 */
package com.easemob.xxdd.fragment;

import android.view.View;
import android.widget.Toast;

import com.easemob.xxdd.PublicApplication;
import com.easemob.xxdd.model.data.RoomInfoData;

class EnterRecommendedRoomClickListener implements View.OnClickListener{
    final MyClassFragment owner;

    EnterRecommendedRoomClickListener(MyClassFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // When both ids are zero there is no usable room. Otherwise roomId wins and id is the
        // fallback, so roomId 0 with id 42 enters "42".
        if (owner.recommendedRoom.roomId == 0 && owner.recommendedRoom.id == 0) {
            Toast.makeText(PublicApplication.getInstance(), "数据异常",Toast.LENGTH_SHORT).show();
        } else {
            if (owner.recommendedRoom.roomId == 0) {
                owner.enterRoom(owner.recommendedRoom.id+"");
            } else {
                owner.enterRoom(owner.recommendedRoom.roomId+"");
            }
        }
    }
};
