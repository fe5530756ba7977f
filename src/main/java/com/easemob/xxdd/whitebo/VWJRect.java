/*
 * Draws an axis-aligned rectangle between an anchor corner in mStartPoint and the finger point in
 * EndPoint. touchMove updates both corners and marks them dirty, and Draw sorts the two corners so
 * that any drag direction gives a valid rectangle.
 */
package com.easemob.xxdd.whitebo;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

public class VWJRect extends BaseShape {
    @Override
    public void touchMove(int fromX, int fromY, int toX, int toY) {
        EndPoint.X = toX;
        EndPoint.Y = toY;
        mStartPoint.X = fromX;
        mStartPoint.Y = fromY;
        int markRadius = (int) mPaint.getStrokeWidth();
        mInvalidRect.set(mStartPoint.X - markRadius, mStartPoint.Y - markRadius, mStartPoint.X + markRadius, mStartPoint.Y + markRadius);
        mInvalidRect.union(toX - markRadius, toY - markRadius, toX + markRadius, toY + markRadius);
    }

    @Override
    public void Draw(Canvas canvas)
    {
        try {
            // For example, anchor (60,10) and end (20,50) draw left 20, top 10, right 60, bottom
            // 50.
            canvas.drawRect((mStartPoint.X < EndPoint.X) ? mStartPoint.X : EndPoint.X, (mStartPoint.Y < EndPoint.Y) ? mStartPoint.Y : EndPoint.Y, (mStartPoint.X < EndPoint.X) ? EndPoint.X : mStartPoint.X, (mStartPoint.Y < EndPoint.Y) ? EndPoint.Y : mStartPoint.Y, mPaint);
        } catch (Exception e){}
    }

    private Rect mInvalidRect;
    private Point mStartPoint;

    /**
     * Sets the anchor directly, but the next touchMove overwrites it with its from point.
     */
    public void setmStartPoint(int x, int y) {
        mStartPoint.X = x;
        mStartPoint.Y = y;
    }

    public VWJRect(View v) {
        super(v);

        this.mStartPoint = new Point();
        this.mInvalidRect = new Rect();
    }
}
