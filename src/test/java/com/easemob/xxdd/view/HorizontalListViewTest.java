package com.easemob.xxdd.view;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HorizontalListViewTest {

    /** Ten pages of 100 px: a 250 px wide banner shows pages 0 to 2, and a 300 px drag left shows 3 to 5. */
    @Test
    public void laysOutPagesInARowAndScrollsThem() {
        HorizontalListView list = new HorizontalListView(RuntimeEnvironment.getApplication(), null);
        list.setAdapter(new BaseAdapter() {
            public int getCount() { return 10; }
            public Object getItem(int position) { return position; }
            public long getItemId(int position) { return position; }
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView v = convertView == null ? new TextView(parent.getContext()) : (TextView) convertView;
                v.setLayoutParams(new ViewGroup.LayoutParams(100, ViewGroup.LayoutParams.MATCH_PARENT));
                v.setText("page" + position);
                return v;
            }
        });
        layout(list);
        assertEquals("page0 page1 page2", shown(list));
        assertEquals(200, list.getChildAt(2).getLeft());

        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 240, 50, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 140, 50, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_MOVE, -60, 50, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, -60, 50, 0));
        layout(list);
        assertEquals("page3 page4 page5", shown(list));
        assertEquals(0, list.getChildAt(0).getLeft());
    }

    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(250, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 250, 100);
    }

    private static String shown(ViewGroup list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            sb.append(i > 0 ? " " : "").append(((TextView) list.getChildAt(i)).getText());
        }
        return sb.toString();
    }
}
