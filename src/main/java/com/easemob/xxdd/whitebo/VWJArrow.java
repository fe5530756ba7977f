/*
 * Draws a straight arrow: touchMove rebuilds the path as one segment from the touch-down point to
 * the current finger point and stores the end in EndPoint. Draw strokes that path and adds two
 * short wing lines at the end, whose direction comes from BaseShape's StartPoint and EndPoint
 * fields.
 */
package com.easemob.xxdd.whitebo;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

public class VWJArrow extends BaseShape {
    @Override
    public void touchMove(int fromX, int fromY, int toX, int toY) {
        EndPoint.X = toX;
        EndPoint.Y = toY;
        mPath.reset();
        mPath.moveTo(fromX, fromY);
        mPath.lineTo(toX, toY);
        // Padding is twice the stroke width. For example, width 3 gives 6, so a drag from (10,10)
        // to (50,20) marks (4,4)-(56,26) as dirty.
        int markRadius = 2 * (int) mPaint.getStrokeWidth();
        mInvalidRect.set(fromX - markRadius, fromY - markRadius, fromX + markRadius, fromY + markRadius);
        mInvalidRect.union(toX - markRadius, toY - markRadius, toX + markRadius, toY + markRadius);
    }

    @Override
    public void Draw(Canvas canvas) {
        try {
            canvas.drawPath(mPath, mPaint);

            float startX = StartPoint.X;
            float startY = StartPoint.Y;
            float endX = EndPoint.X;
            float endY = EndPoint.Y;
            // 箭头两翼：从终点沿线段反方向各偏 0.5 弧度，长度 10
            float wing1X = (float) (endX - 10.0F * Math.cos(Math.atan2(endY - startY, endX - startX) - 0.5F));
            float wing1Y = (float) (endY - 10.0F * Math.sin(Math.atan2(endY - startY, endX - startX) - 0.5F));
            // The second wing swaps atan2's arguments and also swaps sin and cos, which works out
            // to the line angle plus 0.5 radians, so it mirrors the first wing about the line.
            float wing2X = (float) (endX - 10.0F * Math.sin(Math.atan2(endX - startX, endY - startY) - 0.5F));
            float wing2Y = (float) (endY - Math.cos(Math.atan2(endX - startX, endY - startY) - 0.5F) * 10.0F);

            canvas.drawLine(endX, endY, wing1X, wing1Y, mPaint);
            canvas.drawLine(endX, endY, wing2X, wing2Y, mPaint);
        } catch (Exception e) {
        }
    }
    private Rect mInvalidRect;
    public VWJArrow(View v) {
        super(v);
        mPath=new SerializablePath();
        mInvalidRect=new Rect();
    }
}
