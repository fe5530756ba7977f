package com.easemob.xxdd.whitebo;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ColorPickerViewTest {

    /** As in SharedOnclick's colour dialog: a touch on the ring reports the colour under it (pure red
     *  on the right, half way from magenta to blue at the bottom); a touch in the centre picks none. */
    @Test
    public void touchOnRingReportsItsColour() {
        ColorPickerView picker = new ColorPickerView(RuntimeEnvironment.getApplication());
        final List<Integer> picked = new ArrayList<>();
        picker.setOnColorChangedListenner(new ColorPickerView.OnColorChangedListenner() {
            @Override
            public void onColorChanged(int pickColor) {
                picked.add(pickColor);
            }
        });
        picker.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        picker.layout(0, 0, 300, 300);

        tap(picker, 290, 150);
        assertEquals(0xffff0000, (int) picked.get(picked.size() - 1));
        tap(picker, 150, 290);
        assertEquals(0xff8000ff, (int) picked.get(picked.size() - 1));
        int picks = picked.size();
        tap(picker, 150, 150);
        assertEquals(picks, picked.size());
    }

    private static void tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
    }
}
