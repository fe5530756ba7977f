/*
 * Draws a solid divider after each RecyclerView child. getItemOffsets reserves dividerHeight
 * pixels below each item (orientation 0) or to its right (any other value). onDraw then paints a
 * rectangle of that size into the reserved gap, using the colour set once in the constructor.
 */
package com.easemob.xxdd.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Divider lines of the given thickness and colour: horizontal lines under each row
 * (orientation 0), or vertical lines right of each column (1).
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {
	private static final int HORIZONTAL_LINES = 0;
	private final int orientation;
	private final int dividerHeight;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RecycleViewDivider(Context context, int orientation, int dividerHeight, int dividerColor) {
		this.orientation = orientation;
		this.dividerHeight = dividerHeight;
		paint.setColor(dividerColor);
		paint.setStyle(Paint.Style.FILL);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// Any orientation value other than 0 takes the vertical branch, both here and in onDraw.
		if (orientation == HORIZONTAL_LINES) {
			outRect.set(0, 0, 0, dividerHeight);
		} else {
			outRect.set(0, 0, dividerHeight, 0);
		}
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			if (orientation == HORIZONTAL_LINES) {
				// The line starts below the child's bottom margin and spans the parent's width
				// inside its padding. For example, with bottom 200, margin 4 and height 2 it fills
				// y 204 to 206.
				int top = child.getBottom() + params.bottomMargin;
				c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + dividerHeight, paint);
			} else {
				int left = child.getRight() + params.rightMargin;
				c.drawRect(left, parent.getPaddingTop(), left + dividerHeight, parent.getHeight() - parent.getPaddingBottom(), paint);
			}
		}
	}
}
