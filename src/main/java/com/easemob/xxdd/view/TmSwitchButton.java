/*
 * Draws a two-state switch from three bitmaps and handles its own touch events. Whether the on or
 * off background is drawn depends on whether nowX is at least half the background width. While a
 * drag is active the slider is centred on the finger; otherwise it sits at the end for the current
 * state, clamped inside the background. A touch starts a drag only inside the background bitmap.
 * Releasing sets the state from the finger position and notifies the listener, and a cancel
 * restores the current state. setChecked changes the state without notifying.
 */
package com.easemob.xxdd.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.easemob.xxdd.R;

public class TmSwitchButton
        extends View
        implements View.OnTouchListener {

    private boolean nowStatus;//当前开关状态
    private boolean onSlip = false;//是否在滑动
    /**
     * nowX drives both the background choice and, during a drag, the slider position.
     */
    private float downX, nowX;//按下时的x，当前的x
    private Bitmap bg_on, bg_off, slipper_btn;//开关处于ON时的背景图片、开关处于OFF时的背景图片、开关中间的可拖动按钮的图片
    private OnChangedListener listener;

    public TmSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        nowStatus = false;
        init();
    }

    public TmSwitchButton(Context context) {
        super(context);
        nowStatus = false;
        init();
    }

    /**
     * The view registers itself as its own touch listener, so every touch goes through onTouch.
     */
    public void init() {
        bg_on = BitmapFactory.decodeResource(getResources(), R.drawable.t_on_btn);
        bg_off = BitmapFactory.decodeResource(getResources(), R.drawable.t_off_btn);
        slipper_btn = BitmapFactory.decodeResource(getResources(), R.drawable.t_white_btn);
        setOnTouchListener(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Matrix matrix = new Matrix();
        Paint paint = new Paint();
        float x;
        // Integer half-width threshold, e.g. with a 120-pixel background, nowX 59 draws off and
        // nowX 60 draws on.
        if (nowX < (bg_on.getWidth() / 2)) {
            canvas.drawBitmap(bg_off, matrix, paint);
        } else {
            canvas.drawBitmap(bg_on, matrix, paint);
        }
        // During a drag the slider is centred on the finger, and past the right edge it is centred
        // on that edge.
        if (onSlip) {
            if (nowX >= bg_on.getWidth()) {
                x = bg_on.getWidth() - slipper_btn.getWidth() / 2;
            } else {
                x = nowX - slipper_btn.getWidth() / 2;
            }
        } else {
            // When not dragging, only the stored state places the slider, so nowX here affects
            // only the background.
            if (nowStatus) {
                x = bg_on.getWidth() - slipper_btn.getWidth();
            } else {
                x = 0;
            }
        }

        // Keeps the slider inside the background, e.g. background 120 and slider 50 allow x from 0
        // to 70, so a computed 75 becomes 70.
        if (x < 0) {
            x = 0;
        } else if (x > bg_on.getWidth() - slipper_btn.getWidth()) {
            x = bg_on.getWidth() - slipper_btn.getWidth();
        }
        canvas.drawBitmap(slipper_btn, x, 0, paint);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                nowX = event.getX();
                break;
            case MotionEvent.ACTION_DOWN:
                // A touch right of or below the background returns false, so this gesture is not
                // tracked.
                if (event.getX() > bg_off.getWidth()
                        || event.getY() > bg_off.getHeight()) {
                    return false;
                }
                onSlip = true;
                downX = event.getX();
                nowX = downX;
                break;
            case MotionEvent.ACTION_UP:
                onSlip = false;
                // The release position alone decides the state, and the listener is told on every
                // release, even when the state did not change.
                if (event.getX() >= (bg_on.getWidth() / 2)) {
                    nowStatus = true;
                    nowX = bg_on.getWidth() - slipper_btn.getWidth();
                } else {
                    nowStatus = false;
                    nowX = 0;
                }
                if (listener != null) {
                    listener.OnChanged(this, nowStatus);
                }
                break;
            // A cancel snaps back to the current state without calling the listener.
            case MotionEvent.ACTION_CANCEL:
                onSlip = false;
                if (nowStatus) {
                    nowX = bg_on.getWidth() - slipper_btn.getWidth();
                } else {
                    nowX = 0;
                }
                break;
            default:
                break;
        }
        // Every event handled here redraws and is consumed.
        invalidate();
        return true;
    }

    public void setOnChangedListener(OnChangedListener l) {
        this.listener = l;
    }

    /**
     * The listener is not called; onDraw uses this nowX only to choose the background, while the
     * slider position follows nowStatus.
     */
    public void setChecked(boolean checked) {
        if (checked) {
            nowX = bg_off.getWidth();
        } else {
            nowX = 0;
        }
        nowStatus = checked;
        invalidate();
    }

    /**
     * Receives the switch and its new state after each release.
     */
    public interface OnChangedListener {
        void OnChanged(TmSwitchButton tmSwitchButton, boolean checkState);
    }

}
