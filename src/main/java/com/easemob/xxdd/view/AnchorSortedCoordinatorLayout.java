package com.easemob.xxdd.view;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;

/**
 * A CoordinatorLayout that lays each child out after the view it is anchored to. The library's
 * dependency sort (25.3.1) learns a child's anchor only in that child's own turn, so the first
 * sort can put a button before its bar and lay it at the bar's unlaid 0x0 frame; measured twice,
 * the second sort knows every anchor.
 */
public class AnchorSortedCoordinatorLayout extends CoordinatorLayout {
    public AnchorSortedCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
