package com.easemob.xxdd.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HeaderGridViewTest {

    /** Built as ChoisenessFragment builds its grid: a banner header over two columns of rooms. The
     *  banner spans the row and fills its two cells, so the first room is position 2 (the fragment
     *  reads list.get(position - 2)) and the banner's cells take no item clicks. */
    @Test
    public void headerTakesTheFirstRow() {
        HeaderGridView grid = new HeaderGridView(RuntimeEnvironment.getApplication());
        TextView banner = new TextView(RuntimeEnvironment.getApplication());
        grid.addHeaderView(banner);
        grid.setAdapter(new ArrayAdapter<>(RuntimeEnvironment.getApplication(),
                android.R.layout.simple_list_item_1, new String[]{"room0", "room1", "room2"}));
        grid.setNumColumns(2);
        grid.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 400, 800);

        ListAdapter adapter = grid.getAdapter();
        assertEquals(5, adapter.getCount());
        assertEquals("room0", adapter.getItem(2));
        assertFalse(adapter.isEnabled(0));
        assertFalse(adapter.isEnabled(1));
        assertEquals(400, grid.getChildAt(0).getWidth());
        assertEquals("room0", ((TextView) grid.getChildAt(2)).getText().toString());
    }
}
