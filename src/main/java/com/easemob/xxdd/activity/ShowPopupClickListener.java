/*
 * Hides the soft keyboard so it does not cover the popup, plays the slide-in animation on the
 * popup layout, and shows the photo popup at the bottom of the activity's root view.
 */
package com.easemob.xxdd.activity;

import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.easemob.xxdd.R;
import com.easemob.xxdd.utils.IMEUtil;

class ShowPopupClickListener implements View.OnClickListener {
    final LssqActivity activity;

    ShowPopupClickListener(LssqActivity lssqActivity) {
        this.activity = lssqActivity;
    }

    public void onClick(View v) {
        IMEUtil.hideIme(activity);
        activity.popupLayout.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.activity_translate_in));
        activity.photoPopup.showAtLocation(activity.rootView, Gravity.BOTTOM, 0, 0);
    }
}
