/*
 * ScrollView that reports touch phases and scroll offsets to one ScrollCallback listener.
 * onInterceptTouchEvent sends 0 to the listener on finger down and 1 on finger up, then lets
 * ScrollView's own decision and the gesture detector's vertical check jointly decide interception.
 * onScrollChanged forwards each position change after the parent has handled it.
 */
package com.easemob.xxdd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.easemob.xxdd.callback.ScrollCallback;

public class MyScrollView2 extends ScrollView {
    private final String TAG = "MyScrollView";
    private ScrollCallback scrollViewListener = null;
    private GestureDetector mGestureDetector;
    boolean mScrollMeFlag = false;

    public MyScrollView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The detector's listener writes mScrollMeFlag, which records whether the latest scroll
        // step was mainly vertical.
        mGestureDetector = new GestureDetector(new YScrollDetector());
        setFadingEdgeLength(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.e(TAG, "ACTION_DOWN");
                if (scrollViewListener != null) {
                    scrollViewListener.ScrollCallBack(0);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                Log.e(TAG, "ACTION_MOVE");
                break;
            case MotionEvent.ACTION_UP:
                Log.e(TAG, "ACTION_UP");
                if (scrollViewListener != null) {
                    scrollViewListener.ScrollCallBack(1);
                }
        }
        // Intercepts only when both agree; because of &&, the detector sees an event only when
        // ScrollView's own check returned true.
        return super.onInterceptTouchEvent(ev) && mGestureDetector.onTouchEvent(ev);

    }

    public void setScrollViewListener(ScrollCallback scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }


    class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Vertical wins only when strictly larger, so equal distances (dx 5, dy 5) count as
            // horizontal and return false.
            if (Math.abs(distanceY) > Math.abs(distanceX)) {
                mScrollMeFlag = true;
                return mScrollMeFlag;
            }
            mScrollMeFlag = false;
            return mScrollMeFlag;
        }
    }
}
