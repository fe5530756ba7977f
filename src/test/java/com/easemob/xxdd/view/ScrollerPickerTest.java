package com.easemob.xxdd.view;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScrollerPickerTest {
    private ScrollerPicker picker;
    private final List<String> ended = new ArrayList<>();
    private int rowHeight;

    /** Set up as EditSubjectFragment sets up its grade picker. */
    @Before
    public void setUp() {
        picker = new ScrollerPicker(RuntimeEnvironment.getApplication());
        picker.setData(new String[]{"一年级", "二年级", "三年级", "四年级", "五年级"});
        picker.setDefault(0);
        picker.setEnable(true);
        picker.setOnSelectListener(new ScrollerPicker.OnSelectListener() {
            @Override
            public void endSelect(int index, String text) {
                ended.add(index + ":" + text);
            }

            @Override
            public void selecting(int index, String text) {
            }
        });
        picker.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        picker.layout(0, 0, picker.getMeasuredWidth(), picker.getMeasuredHeight());
        rowHeight = picker.getMeasuredHeight() / 5;
    }

    private void drag(float dy) {
        long t = SystemClock.uptimeMillis();
        float y = picker.getHeight() / 2f;
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, y, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 150, y + dy, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 150, y + dy, 0));
    }

    /** AddressSelectDialog turns a picker off with setEnable(false): drags then change nothing. */
    @Test
    public void disabledPickerIgnoresDrags() {
        picker.setEnable(false);
        drag(-2 * rowHeight);
        assertEquals(0, picker.getCurrentItem());
        assertEquals(0, ended.size());
    }
}
