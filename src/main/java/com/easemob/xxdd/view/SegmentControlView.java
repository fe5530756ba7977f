/*
 * Builds a horizontal row of equal-width TextView segments inside a rounded blue frame. There is
 * one segment per android:entries text, or three built-in texts when none are given, and segment 0
 * starts selected. Each segment carries its index as its tag, so a click recolours the row and
 * reports that index.
 */
package com.easemob.xxdd.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of equal segments, one of them selected. The texts are the layout's android:entries, or
 * the bill screen's income, spending and recharge. A click selects the segment and reports its
 * index.
 */
public class SegmentControlView extends LinearLayout implements View.OnClickListener {
	private static final int SELECTED_COLOR = 0xff2ea7e0;
	private onSegmentControlViewClickListener listener;

	public SegmentControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		CharSequence[] texts = null;
		if (attrs != null) {
			// Reads only the entries attribute; getTextArray gives null when the layout doesn't
			// set it, which falls through to the defaults.
			TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries});
			texts = a.getTextArray(0);
			a.recycle();
		}
		if (texts == null) {
			texts = new CharSequence[]{"收入", "消费", "充值"};
		}
		GradientDrawable frame = new GradientDrawable();
		frame.setStroke(2, SELECTED_COLOR);
		frame.setCornerRadius(8);
		setBackground(frame);
		for (int i = 0; i < texts.length; i++) {
			TextView segment = new TextView(context);
			segment.setText(texts[i]);
			segment.setGravity(Gravity.CENTER);
			segment.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			segment.setTag(i);
			segment.setOnClickListener(this);
			// Width 0 with weight 1 splits the row equally; for example, three segments in a 300px
			// row are 100px each.
			addView(segment, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		select(0);
	}

	private void select(int index) {
		for (int i = 0; i < getChildCount(); i++) {
			TextView segment = (TextView) getChildAt(i);
			// The chosen segment is filled blue with white text, and the rest are clear with blue
			// text.
			segment.setBackgroundColor(i == index ? SELECTED_COLOR : Color.TRANSPARENT);
			segment.setTextColor(i == index ? Color.WHITE : SELECTED_COLOR);
		}
	}

	@Override
	public void onClick(View v) {
		int index = (Integer) v.getTag();
		select(index);
		if (listener != null) {
			listener.onSegmentControlViewClick(v, index);
		}
	}

	public void setOnSegmentControlViewClickListener(onSegmentControlViewClickListener l) {
		listener = l;
	}

	public interface onSegmentControlViewClickListener {
		void onSegmentControlViewClick(View v, int index);
	}
}
