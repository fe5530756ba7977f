/*
 * Blocks all touches on its view: returning true marks every event handled before the view's
 * onTouchEvent sees it.
 */
package com.easemob.xxdd.activity;

import android.view.MotionEvent;
import android.view.View;

class TouchBlockListener3 implements View.OnTouchListener {

    final RoomMainActivity activity;

    TouchBlockListener3(RoomMainActivity av) {
        this.activity = av;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
