/*
 * Consumes every touch by returning true, so the view's own onTouchEvent never runs and the events
 * go no further.
 */
package com.easemob.xxdd.activity;

import android.view.MotionEvent;
import android.view.View;

class TouchBlockListener implements View.OnTouchListener {

    final RoomMainActivity activity;

    TouchBlockListener(RoomMainActivity av) {
        this.activity = av;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
