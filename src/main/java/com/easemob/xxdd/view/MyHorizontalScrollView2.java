/*
 * HorizontalScrollView without fading edges that forwards every scroll offset change, plus
 * touch-down and touch-up signals, to a HorizontalScrollListener. onInterceptTouchEvent reports 0
 * on ACTION_DOWN and 1 on ACTION_UP. It takes a gesture only when the superclass would and a
 * GestureDetector sees more horizontal than vertical movement.
 */
package com.easemob.xxdd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.easemob.xxdd.callback.HorizontalScrollListener;

public class MyHorizontalScrollView2 extends HorizontalScrollView {

    private final String TAG = "MyHorizontalScrollView";
    private HorizontalScrollListener scrollViewListener = null;
    //是否为左右滑动
    boolean mScrollMeFlag;
    private GestureDetector mGestureDetector;

    public MyHorizontalScrollView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mGestureDetector = new GestureDetector(new HScrollDetector());
        setFadingEdgeLength(0);
        // Only this three-argument constructor installs a touch listener that returns true, which
        // consumes touches before onTouchEvent so they do not drag-scroll the view; the other
        // constructors leave touch handling to the superclass.
        setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    public MyHorizontalScrollView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(new HScrollDetector());
        setFadingEdgeLength(0);
    }

    public MyHorizontalScrollView2(Context context) {
        super(context);
        mGestureDetector = new GestureDetector(new HScrollDetector());
        setFadingEdgeLength(0);
    }

    public void setScrollViewListener(HorizontalScrollListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if (scrollViewListener != null) {
            // Also fires for programmatic scrollTo calls, with l and t as the new offsets.
            scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.e(TAG, "ACTION_DOWN");
                if (scrollViewListener != null) {
                    scrollViewListener.HScrollCallBack(0);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                Log.e(TAG, "ACTION_MOVE");
                break;
            case MotionEvent.ACTION_UP:
                Log.e(TAG, "ACTION_UP");
                if (scrollViewListener != null) {
                    scrollViewListener.HScrollCallBack(1);
                }
                break;
        }
        // Because && short-circuits, mGestureDetector sees only events the superclass already
        // chose to intercept, and mScrollMeFlag is updated only then.
        return super.onInterceptTouchEvent(ev) && mGestureDetector.onTouchEvent(ev);
    }

    class HScrollDetector extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Horizontal only when |distanceX| is strictly larger: distanceX 10 and distanceY -4
            // give true, while equal magnitudes count as vertical.
            if (Math.abs(distanceX) > Math.abs(distanceY)) {

                mScrollMeFlag = true;
                return mScrollMeFlag;
            }
            mScrollMeFlag = false;
            return mScrollMeFlag;
        }
    }
}
