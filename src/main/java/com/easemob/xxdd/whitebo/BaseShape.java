/*
 * Abstract base for a drawable whiteboard shape. It holds start and end points, a path, and a
 * stroke Paint set up for rounded, anti-aliased outlines. A ShapeProperty supplies the paint's
 * width and color. Subclasses supply touchMove and Draw.
 */
package com.easemob.xxdd.whitebo;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public abstract class BaseShape {
    public PointF StartPoint;
    public PointF EndPoint;

    protected ShapeProperty property;
    protected Paint mPaint;
    protected View mView;
    public SerializablePath mPath;
    public BaseShape(View view) {
        mView = view;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setDither(true);//防抖动
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);

        mPath = new SerializablePath();
    }

    /**
     * mPaint and mPath stay null here, and SetProperty needs mPaint, so only the View constructor
     * yields a shape that can take a property.
     */
    public BaseShape() {
    }

    /**
     * Keeps the given object itself rather than a copy. Width and color reach mPaint only here, so
     * setColor or setPix alter the property but not the paint until this runs again.
     */
    public void SetProperty(ShapeProperty property) {
        this.property = property;
        mPaint.setStrokeWidth(this.property.pix);
        mPaint.setColor(Color.argb(this.property.colorA, this.property.colorR, this.property.colorG, this.property.colorB));
    }


    /**
     * The accessors from here on all read or write property, so SetProperty must have run first.
     */
    public void setDrawType(DrawType drawType) {
        this.property.shapeType = drawType;
    }

    public DrawType getDrawType() {
        return this.property.shapeType;
    }

    public void setColor(int color) {
        this.property.setColor(color);
    }

    public int getColor() {
        return this.property.getColor();
    }

    public void setPix(int pix) {
        this.property.pix = pix;
    }

    public int getPix() {return this.property.pix;}

    abstract public void touchMove(int left, int top, int right, int bottom);

    abstract public void Draw(Canvas canvas);
}
