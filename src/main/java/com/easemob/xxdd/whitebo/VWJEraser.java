/*
 * Erases along a freehand drag: each touchMove extends a smoothed quadratic path through the
 * finger positions. Draw strokes that path with its own paint, which has alpha 0 and PorterDuff
 * SRC_IN mode, so under Android's blending rules the pixels under the stroke become transparent.
 * mStartPoint carries the previous finger point from one call to the next, so calls must come in
 * drag order.
 */
package com.easemob.xxdd.whitebo;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.View;

public class VWJEraser extends BaseShape {
    @Override
    public void touchMove(int fromX, int fromY, int toX, int toY) {
        EndPoint.X = toX;
        EndPoint.Y = toY;
        // A stored (0,0) means there is no previous point yet, so this call starts the path with
        // moveTo at the touch-down point.
        if (mStartPoint.X == 0 && mStartPoint.Y == 0) {
            mStartPoint.X = fromX;
            mStartPoint.Y = fromY;
            mPath.moveTo(mStartPoint.X, mStartPoint.Y);
        }
        int markRadius = (int) mPaint.getStrokeWidth();
        mInvalidRect.set(mStartPoint.X - markRadius, mStartPoint.Y - markRadius, mStartPoint.X + markRadius, mStartPoint.Y + markRadius);
        // The curve uses the previous point as its control and ends at the midpoint between the
        // previous and current points. The coordinates go uncast into Rect.set, so this halving is
        // integer arithmetic and truncates: (10+15)/2 gives 12.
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
            canvas.drawPath(mPath, ePaint);
        } catch (Exception e) {
        }
    }

    private void DrawPoint(Canvas canvas) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(android.R.color.white);
        canvas.drawCircle(EndPoint.X, EndPoint.Y, 50, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.argb(property.colorA, property.colorR, property.colorG, property.colorB));
    }

    private Rect mInvalidRect;
    private Point mStartPoint;

    public VWJEraser(View v) {
        super(v);

        mPath = new SerializablePath();
        this.mStartPoint = new Point();
        this.mInvalidRect = new Rect();
        ePaint = new Paint();
        ePaint.setAlpha(0);
        ePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        ePaint.setAntiAlias(true);
        ePaint.setDither(true);
        ePaint.setStyle(Paint.Style.STROKE);
        ePaint.setStrokeJoin(Paint.Join.ROUND);
        ePaint.setStrokeCap(Paint.Cap.ROUND);
        ePaint.setStrokeWidth(5);
    }

    private Paint ePaint;
}
