/*
 * Closes LssqActivity's photo popup without choosing anything and clears the animation that
 * ShowPopupClickListener started on its layout.
 */
package com.easemob.xxdd.activity;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final LssqActivity activity;

    CancelClickListener(LssqActivity lssqActivity) {
        this.activity = lssqActivity;
    }

    public void onClick(View v) {
        activity.photoPopup.dismiss();
        activity.popupLayout.clearAnimation();
    }
}
