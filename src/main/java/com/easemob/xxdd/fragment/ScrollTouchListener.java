/*
 * Watches touches on the fragment's scroll view to trigger loadMoreRooms, and returns false so the
 * scroll view still handles every event.
 */
package com.easemob.xxdd.fragment;

import android.view.MotionEvent;
import android.view.View;

class ScrollTouchListener implements View.OnTouchListener {
    final MyClassFragment owner;

    ScrollTouchListener(MyClassFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // This is the largest scroll offset: content 1500 px tall in a 1000 px view gives 500, and
        // scrollY 500 means the view is at the bottom.
        int model = owner.scrollView.getChildAt(0).getHeight() - owner.scrollView.getHeight();
        if (model == owner.scrollView.getScrollY()) {
            owner.loadMoreRooms();
        }
        // Content shorter than the view cannot scroll, so a vertical swipe of more than 50 px
        // loads more instead.
        if (owner.scrollView.getChildAt(0).getHeight() < owner.scrollView.getHeight()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    owner.touchStartY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    if (Math.abs(event.getY() - owner.touchStartY) > 50) {
                        owner.loadMoreRooms();
                    }
                    owner.touchStartY = 0f;
                    break;
            }
        }
        return false;
    }
};
