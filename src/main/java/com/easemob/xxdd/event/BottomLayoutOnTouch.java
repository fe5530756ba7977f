/*
 * Sorts a touch into a tap or a swipe by horizontal travel: ACTION_DOWN records x, and ACTION_UP
 * subtracts the release x from it. Travel under 100 px either way goes to
 * RoomMainActivity.onClick; more calls move() on the static mediaControl when it is set.
 */
package com.easemob.xxdd.event;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.easemob.xxdd.activity.RoomMainActivity;
import com.easemob.xxdd.fragment.UserOperationFragment;

public class BottomLayoutOnTouch implements View.OnTouchListener {


    float x = 0;
    RoomMainActivity rm;
    UserOperationFragment oprationFragment;

    public BottomLayoutOnTouch(RoomMainActivity rm, UserOperationFragment oprationFragment) {
        this.rm = rm;
        this.oprationFragment = oprationFragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                x = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                Log.e("BottomLayoutOnTouch", (x - event.getX()) + "");
                float x1 = x - event.getX();
                // Example: down at 300 and up at 250 gives 50, a tap; up at 150 gives 150, a move.
                if (x1 < 100 && x1 > -100) {
                    rm.onClick(v);
                } else {
                    Log.e("BottomLayoutOnTouch", "move");
                    if (rm != null) {
                        if (RoomMainActivity.mediaControl != null) {
                            RoomMainActivity.mediaControl.move();
                        }
                    }
                }
                break;
        }

        // Consuming every event means the view's own click handling never fires.
        return true;
    }
}
