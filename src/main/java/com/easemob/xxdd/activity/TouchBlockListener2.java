/*
 * Returns true for each touch event, so the view it is set on swallows all touches and its own
 * touch handling never runs.
 */
package com.easemob.xxdd.activity;

import android.view.MotionEvent;
import android.view.View;

class TouchBlockListener2 implements View.OnTouchListener {

    final RoomMainActivity activity;

    TouchBlockListener2(RoomMainActivity av) {
        this.activity = av;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
