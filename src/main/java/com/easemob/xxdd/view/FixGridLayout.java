/*
 * Every visible child is measured to exactly one cell, and the width a single row of them would
 * need is the preferred width. Columns and rows come from the resolved width. onLayout uses the
 * same column count and places visible children in order, so GONE children take no cell.
 */
package com.easemob.xxdd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out in cells of one fixed size, left to right, as many to a row as the width
 * takes, and grows downwards row by row.
 */
public class FixGridLayout extends ViewGroup {
	private int mCellWidth;
	private int mCellHeight;

	public FixGridLayout(Context context) {
		super(context);
	}

	public FixGridLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setmCellWidth(int w) {
		mCellWidth = w;
		requestLayout();
	}

	public void setmCellHeight(int h) {
		mCellHeight = h;
		requestLayout();
	}

	private int columns(int width) {
		// The inner width is divided by the cell width, with a floor of 1: width 400 with 20
		// padding each side and cells of 100 gives 3. A cell width of 0 or less gives 1.
		return mCellWidth <= 0 ? 1 : Math.max(1, (width - getPaddingLeft() - getPaddingRight()) / mCellWidth);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int cellWidthSpec = MeasureSpec.makeMeasureSpec(mCellWidth, MeasureSpec.EXACTLY);
		int cellHeightSpec = MeasureSpec.makeMeasureSpec(mCellHeight, MeasureSpec.EXACTLY);
		int visible = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				child.measure(cellWidthSpec, cellHeightSpec);
				visible++;
			}
		}
		// Under an AT_MOST limit, resolveSize takes the smaller value, so 5 cells of 100 under a
		// 340 limit give width 340.
		int width = resolveSize(Math.max(getSuggestedMinimumWidth(),
				visible * mCellWidth + getPaddingLeft() + getPaddingRight()), widthMeasureSpec);
		// Ceiling division: 5 visible children in 3 columns make (5 + 2) / 3 = 2 rows, and no
		// visible children make 0.
		int rows = (visible + columns(width) - 1) / columns(width);
		int height = resolveSize(rows * mCellHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int columns = columns(r - l);
		int index = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int left = getPaddingLeft() + (index % columns) * mCellWidth;
			int top = getPaddingTop() + (index / columns) * mCellHeight;
			child.layout(left, top, left + mCellWidth, top + mCellHeight);
			index++;
		}
	}
}
