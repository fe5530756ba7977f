/*
 * Draws a straight line between the touch-down point and the current finger point. On every move,
 * touchMove stores both ends in BaseShape's StartPoint and EndPoint and marks a stroke-width
 * square around each end as dirty, and Draw strokes the line between them.
 */
package com.easemob.xxdd.whitebo;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

public class VWJLine extends BaseShape {
    @Override
    public void touchMove(int fromX, int fromY, int toX, int toY) {
        EndPoint.X = toX;
        EndPoint.Y = toY;
        StartPoint.X = fromX;
        StartPoint.Y = fromY;
        int markRadius = (int) mPaint.getStrokeWidth();
        mInvalidRect.set(fromX - markRadius, fromY - markRadius, fromX + markRadius, fromY + markRadius);
        mInvalidRect.union(toX - markRadius, toY - markRadius, toX + markRadius, toY + markRadius);
    }

    @Override
    public void Draw(Canvas canvas)
    {
        try {
            canvas.drawLine(StartPoint.X, StartPoint.Y, EndPoint.X, EndPoint.Y, mPaint);
        } catch (Exception e){}
    }

    private Rect mInvalidRect;
    private Point mStartPoint;

    public VWJLine(View v) {
        super(v);

        this.mStartPoint = new Point();
        this.mInvalidRect = new Rect();
    }
}
