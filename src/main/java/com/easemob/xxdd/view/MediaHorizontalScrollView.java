/*
 * HorizontalScrollView for a room screen that reports touch and fling phases to a
 * ScrollViewListener and calls an ActionCallback when a touch lifts. On ACTION_UP a runnable
 * samples scrollX every 50 ms, reporting FLING while it moves and IDLE once it settles.
 * ACTION_MOVE cancels that sampling. A second handler limits the ActionCallback to one call per
 * second.
 */
package com.easemob.xxdd.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.widget.HorizontalScrollView;

import com.easemob.xxdd.activity.RoomMainActivity;
import com.easemob.xxdd.callback.ActionCallback;

/**
 * 自定义 HorizontalScrollView
 */
public class MediaHorizontalScrollView extends HorizontalScrollView {
    private final static String TAG = "MediaHorizontalScrollView";
    /**
     * The constructor casts the context, so this view can only be created with a RoomMainActivity;
     * any other context throws ClassCastException.
     */
    RoomMainActivity activity;
    private ActionCallback changeListener;
    /**
     * Cleared on each accepted touch-up and set back by myHandler one second later.
     */
    boolean mCanChange = true;
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mCanChange = true;
        }
    };
    /**
     * scrollX at the previous sample, starting at 0.
     */
    int currentX = 0;
    ScrollViewListener scrollViewListener;
    ScrollType scrollType = ScrollType.IDLE;
    /**
     * Direction of the last sampled movement: false when scrollX decreased, true otherwise; for
     * example, currentX 300 and scrollX 250 give false.
     */
    boolean flag = true;
    private Runnable scrollRunnable = new Runnable() {

        @Override
        public void run() {
            int newx = getScrollX();
            // An unchanged position means the fling has ended, so IDLE is reported and sampling
            // stops.
            if (newx == currentX) {
                scrollType = ScrollType.IDLE;
                if (scrollViewListener != null) {
                    scrollViewListener.onScrollChanged(scrollType);
                }
                mHandler.removeCallbacks(this);
            } else {
                scrollType = ScrollType.FLING;
                if (scrollViewListener != null) {
                    scrollViewListener.onScrollChanged(scrollType);
                }
                if (currentX > getScrollX()) {
                    flag = false;
                } else {
                    flag = true;
                }
                currentX = getScrollX();
                mHandler.postDelayed(this, 50);
            }
        }

    };

    Handler mHandler = new Handler();

    DisplayMetrics displayMetrics = new DisplayMetrics();

    public MediaHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (RoomMainActivity) context;
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // A no-op listener, so onTouchEvent can call it without a null check.
        scrollViewListener = new ScrollViewListener() {

            @Override
            public void onScrollChanged(ScrollType sType) {
            }
        };
    }

    private void closeDecoder(SurfaceView surface) {
    }

    /**
     * 开启解码
     */
    private void openDecoder(SurfaceView surface) {
        surface.setTag("0");
        surface.setBackgroundResource(0);
        Message msg = Message.obtain();
        msg.arg1 = 1;
        msg.what = 7;
        msg.obj = surface;
        activity.mainHandler.sendMessage(msg);
    }

    public void setChangeListening(ActionCallback changeListener) {
        this.changeListener = changeListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:

                break;
            case MotionEvent.ACTION_MOVE:
                scrollType = ScrollType.TOUCH_SCROLL;
                scrollViewListener.onScrollChanged(scrollType);
                mHandler.removeCallbacks(scrollRunnable);
                break;
            case MotionEvent.ACTION_UP:
                // setChangeListening must be called before the first touch-up, because
                // changeListener is called without a null check. Touch-ups within a second of an
                // accepted one skip the callback but still start sampling.
                if (mCanChange) {
                    mCanChange = false;
                    changeListener.onAction();
                    myHandler.sendMessageDelayed(Message.obtain(), 1000);
                }
                mHandler.post(scrollRunnable);
                break;
        }
        // The event still reaches the superclass, so normal dragging and flinging happen.
        return super.onTouchEvent(ev);
    }

    enum ScrollType {
        IDLE, TOUCH_SCROLL, FLING
    }

    public interface ScrollViewListener {
        void onScrollChanged(ScrollType sType);
    }
}
