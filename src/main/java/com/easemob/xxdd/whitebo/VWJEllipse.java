/*
 * Draws an ellipse inside the box spanned by the touch-down point and the current finger point.
 * touchMove or setDrawRect puts that box into mDrawRect in sorted form, and Draw strokes the oval
 * inside it.
 */
package com.easemob.xxdd.whitebo;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

public class VWJEllipse extends BaseShape {
    @Override
    public void touchMove(int fromX, int fromY, int toX, int toY) {
        EndPoint.X = toX;
        EndPoint.Y = toY;
        // The dirty area is a stroke-width square around each corner, joined into one rectangle.
        int markRadius = (int) mPaint.getStrokeWidth();
        mInvalidRect.set(fromX - markRadius, fromY - markRadius, fromX + markRadius, fromY + markRadius);
        mInvalidRect.union(toX - markRadius, toY - markRadius, toX + markRadius, toY + markRadius);
        // Sorting the corners lets the drag go in any direction. For example, a drag from (50,40)
        // to (10,80) gives left 10, top 40, right 50, bottom 80.
        float left = (fromX < toX) ? (float)fromX : (float)toX;
        float top = (fromY < toY) ? (float)fromY : (float)toY;
        float right = (fromX >= toX) ? (float)fromX : (float)toX;
        float bottom = (fromY >= toY) ? (float)fromY : (float)toY;
        mDrawRect.set(left, top, right, bottom);
    }

    @Override
    public void Draw(Canvas canvas)
    {
        try {
            canvas.drawOval(mDrawRect, mPaint);
        } catch (Exception e){}
    }

    private Rect mInvalidRect;
    private RectF mDrawRect;

    /**
     * Takes the two corners in any order, as touchMove does.
     */
    public void setDrawRect(int fromX, int fromY, int toX, int toY) {
        mDrawRect.set(Math.min(fromX, toX), Math.min(fromY, toY), Math.max(fromX, toX), Math.max(fromY, toY));
    }

    public VWJEllipse(View v) {
        super(v);

        this.mInvalidRect = new Rect();
        this.mDrawRect = new RectF();
    }
}
