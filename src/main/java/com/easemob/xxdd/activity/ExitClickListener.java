/*
 * Sets the translate pending-transition animations, then dismisses popupWindowA, stops the
 * animation on popupContent and closes every drawer in drawerLayout.
 */
package com.easemob.xxdd.activity;

import android.view.View;

import com.easemob.xxdd.R;

class ExitClickListener implements View.OnClickListener {
    final RoomMainActivity roomMainActivity;

    ExitClickListener(RoomMainActivity activity) {
        this.roomMainActivity = activity;
    }

    @Override
    public void onClick(View view) {
        this.roomMainActivity.overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
        this.roomMainActivity.popupWindowA.dismiss();
        this.roomMainActivity.popupContent.clearAnimation();
        this.roomMainActivity.drawerLayout.closeDrawers();
    }
}
