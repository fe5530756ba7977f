/*
 * Closes RoomEditActivity's popup and clears popupLayout's animation, the same closing steps that
 * CancelClickListener2 takes.
 */
package com.easemob.xxdd.activity;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final RoomEditActivity activity;
    DismissClickListener(RoomEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.popupWindow.dismiss();
        activity.popupLayout.clearAnimation();
    }
}
