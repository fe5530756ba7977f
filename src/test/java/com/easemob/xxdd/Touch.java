package com.easemob.xxdd;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import java.lang.reflect.Method;

/** What a user's finger does where a plain call on the view can't say it. */
public final class Touch {

    private Touch() {
    }

    /** Turns the wheel to the value, as a fling does: the wheel reports the change to its listener. */
    public static void turn(NumberPicker wheel, int value) throws Exception {
        Method set = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        set.setAccessible(true);
        set.invoke(wheel, value, true);
    }

    /** In a row of year and month wheels, turns to the month before the shown one. */
    public static void previousMonth(ViewGroup wheels) throws Exception {
        NumberPicker year = (NumberPicker) wheels.getChildAt(0);
        NumberPicker month = (NumberPicker) wheels.getChildAt(1);
        if (month.getValue() > month.getMinValue()) {
            turn(month, month.getValue() - 1);
        } else {
            turn(year, year.getValue() - 1);
            turn(month, 12);
        }
    }

    /** A finger drags from x, y (in the view's own pixels) by dx, dy in ten steps and rests before it lets go, so the view flings nothing. */
    public static void drag(View view, float x, float y, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * i, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /** A finger taps the view at x, y (in the view's own pixels). */
    public static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
