/*
 * Opens RoomEditActivity's photo popup: popupLayout starts the slide-in animation and popupWindow
 * is shown at the bottom of rootView with no offset. The listeners that close the popup clear this
 * animation.
 */
package com.easemob.xxdd.activity;

import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.easemob.xxdd.R;

class PopupShowClickListener implements View.OnClickListener {
    final RoomEditActivity activity;
    PopupShowClickListener(RoomEditActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.popupLayout.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.activity_translate_in));
        activity.popupWindow.showAtLocation(activity.rootView, Gravity.BOTTOM, 0, 0);
    }
}
