/*
 * Draws a freehand pen stroke. Each touchMove appends a quadratic curve that runs from the last
 * midpoint, uses the previous finger point as its control, and ends at the new midpoint. Draw
 * strokes the path with the shape's own paint.
 */
package com.easemob.xxdd.whitebo;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

public class VWJPen extends BaseShape {

    public VWJPen(View v) {
        super(v);
        mPath=new SerializablePath();
        mInvalidRect=new Rect();
    }

    private PointF mStartPoint=new PointF();
    private Rect mInvalidRect;

    @Override
    public void touchMove(int fromX, int fromY, int toX, int toY) {
        EndPoint.X = toX;
        EndPoint.Y = toY;
        // A stored (0,0) marks the first move, so this call begins the path at the touch-down
        // point.
        if (mStartPoint.X == 0 && mStartPoint.Y == 0) {
            mStartPoint.X = fromX;
            mStartPoint.Y = fromY;
            mPath.moveTo(mStartPoint.X, mStartPoint.Y);
        }
        int markRadius = (int) mPaint.getStrokeWidth();

        mInvalidRect.set((int) mStartPoint.X - markRadius, (int) mStartPoint.Y - markRadius, (int) mStartPoint.X + markRadius, (int) mStartPoint.Y + markRadius);
        // Halving in float keeps half pixels: a previous point (10,10) and a new point (15,20) end
        // this curve at (12.5,15).
        float cX = (mStartPoint.X + toX) / 2;
        float cY = (mStartPoint.Y + toY) / 2;
        mPath.quadTo(mStartPoint.X, mStartPoint.Y, cX, cY);
        mInvalidRect.union((int) cX - markRadius, (int) cY - markRadius, (int) cX + markRadius, (int) cY + markRadius);
        mStartPoint.X = toX;
        mStartPoint.Y = toY;

    }

    @Override
    public void Draw(Canvas canvas) {
        try {
            canvas.drawPath(mPath, mPaint);
        }catch (Exception e)
        {

        }
    }

}
