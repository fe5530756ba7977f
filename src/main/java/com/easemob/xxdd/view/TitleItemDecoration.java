/*
 * Reserves a header band above the adapter item at position 0 and above the item at position
 * title2 in a RecyclerView, then paints a white band with a label into each band. getItemOffsets
 * pushes those two items down by mGroupHeight pixels while every other item gets mDivideHeight,
 * which is zero here. onDrawOver runs after the children are drawn and checks the same two
 * positions, so the offsets and the bands stay in step. Until setTitle2 is called, title2 is -1
 * and only the first item gets a header.
 */
package com.easemob.xxdd.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.view.View;

public class TitleItemDecoration extends RecyclerView.ItemDecoration {

    @ColorInt
    private int mGroupTextColor = 0xFF000000;

    private int mSideMargin = 10;
    private int mTextSize = 50;

    int mGroupBackground = Color.parseColor("#FFFFFF");

    /**
     * Used both as the top offset and as the band height, so one value keeps the reserved space
     * and the painted band the same size.
     */
    int mGroupHeight = 120;

    @ColorInt
    int mDivideColor = Color.parseColor("#CCCCCC");

    int mDivideHeight = 0;

    private Paint mGroutPaint = new Paint();
    private TextPaint mTextPaint;

    /**
     * Adapter position of the second header; the default -1 matches no adapter position.
     */
    int title2 = -1;

    public void setTitle2(int title2) {
        this.title2 = title2;
    }

    public TitleItemDecoration() {
        mGroutPaint.setColor(mGroupBackground);

        mTextPaint = new TextPaint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setColor(mGroupTextColor);
        mTextPaint.setTextAlign(Paint.Align.LEFT);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        int itemCount = state.getItemCount();
        int childCount = parent.getChildCount();
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            final int adapterPosition = parent.getChildAdapterPosition(view);
            if (adapterPosition == 0) {
                // The band's bottom is the child's top, but never less than mGroupHeight. With a
                // child top of 40 the band covers 0 to 120, so it stays at the top of the list
                // while the item scrolls under it.
                drawDecoration(c, adapterPosition, left, right, Math.max(mGroupHeight, view.getTop()));
            } else if (adapterPosition == title2) {
                drawDecoration(c, adapterPosition, left, right, Math.max(mGroupHeight, view.getTop()));
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (position == 0) {
            outRect.top = mGroupHeight;
        } else if (position == title2) {
            outRect.top = mGroupHeight;
        }
        else {
            outRect.top = mDivideHeight;
        }
    }


    private void drawDecoration(Canvas c, int position, int left, int right, int bottom) {
        String s = "";
        // When title2 is 0, the first branch is skipped and the item at position 0 gets the second
        // label instead.
        if (position == 0 && title2 != 0) {
            s = "   我教的课程";
        } else if (position == title2) {
            s = "   我学的课程";
        }
        float downY = bottom;
        c.drawRect(left, downY - mGroupHeight, right, downY, mGroutPaint);

        if (s == null) {
            return;
        }
        Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
        // Moves the baseline up so the text sits in the middle of the band: with a band of 120, a
        // text height (bottom minus top) of 60 and a bottom of 13, the baseline is 30 + 13 = 43
        // above the band's bottom.
        downY = downY - (mGroupHeight - (metrics.bottom - metrics.top)) / 2 - metrics.bottom;
        mSideMargin = Math.abs(mSideMargin);
        c.drawText(s, left + mSideMargin, downY, mTextPaint);
    }
}
