/*
 * Sets the translate pending-transition animations, dismisses popupWindowB and stops any animation
 * on giftPopupContent. Unlike ExitClickListener, it leaves the drawer as it is.
 */
package com.easemob.xxdd.activity;

import android.view.View;

import com.easemob.xxdd.R;

class DismissClickListener2 implements View.OnClickListener {
    final RoomMainActivity roomMainActivity;

    DismissClickListener2(RoomMainActivity activity) {
        this.roomMainActivity = activity;
    }

    @Override
    public void onClick(View view) {
        this.roomMainActivity.overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
        this.roomMainActivity.popupWindowB.dismiss();
        this.roomMainActivity.giftPopupContent.clearAnimation();
    }
}
