/*
 * Opens RoomInfoActivity for the teacher's own room, passing myRoomInfo's id and globalId as
 * strings.
 */
package com.easemob.xxdd.fragment;

import android.content.Intent;
import android.view.View;

import com.easemob.xxdd.PublicApplication;
import com.easemob.xxdd.activity.RoomInfoActivity;

class MyRoomClickListener implements View.OnClickListener {
    final MyClassFragment owner;

    MyRoomClickListener(MyClassFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(PublicApplication.getInstance(), RoomInfoActivity.class);
        // bindClassItem attaches this listener only when myRoomInfo is non-null, and nothing else
        // in this package attaches it.
        intent.putExtra("roomId", owner.myRoomInfo.id + "");
        intent.putExtra("globalId", owner.myRoomInfo.globalId + "");
        owner.activity.startActivity(intent);
    }
};
