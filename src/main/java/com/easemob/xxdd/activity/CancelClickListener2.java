/*
 * Cancel action of RoomEditActivity's photo popup: closes popupWindow and clears any animation
 * still running on popupLayout.
 */
package com.easemob.xxdd.activity;

import android.view.View;

class CancelClickListener2 implements View.OnClickListener {
    final RoomEditActivity activity;
    CancelClickListener2(RoomEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.popupWindow.dismiss();
        activity.popupLayout.clearAnimation();
    }
}
