/*
 * Opens the payment screen for the current room with only its roomId, then finishes the room
 * activity so it is removed from the back stack.
 */
package com.easemob.xxdd.activity;

import android.content.Intent;
import android.view.View;

class PayClickListener implements View.OnClickListener {
    final RoomInfoActivity activity;

    PayClickListener(RoomInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(this.activity.context, PayActivity.class);
        intent.putExtra("roomId", this.activity.roomId);
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
