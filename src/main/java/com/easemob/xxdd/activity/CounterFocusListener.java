/*
 * Shows RoomEditActivity's remaining-character label only while the watched field has focus;
 * otherwise it is set to GONE, so it takes no layout space.
 */
package com.easemob.xxdd.activity;

import android.view.View;

class CounterFocusListener implements View.OnFocusChangeListener {
    final RoomEditActivity activity;
    CounterFocusListener(RoomEditActivity activity){
        this.activity = activity;
    }
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.nickSurplusText.setVisibility(View.VISIBLE);
        } else {
            activity.nickSurplusText.setVisibility(View.GONE);
        }
    }
}
