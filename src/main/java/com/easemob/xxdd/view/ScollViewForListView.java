/*
 * ListView that lays out every row at full height, so it can sit inside a scroll container without
 * scrolling itself.
 */
package com.easemob.xxdd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ScollViewForListView extends ListView {

	public ScollViewForListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	public ScollViewForListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public ScollViewForListView(Context context) {
		super(context);
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    // AT_MOST with a huge size lets the list report its whole content height; shifting by two
	    // keeps the size inside the bits left beside the mode bits.
	    int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
	            MeasureSpec.AT_MOST);
	    super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
