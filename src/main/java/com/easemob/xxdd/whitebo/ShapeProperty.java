package com.easemob.xxdd.whitebo;

import android.graphics.Color;

public class ShapeProperty {
    public DrawType shapeType;
    public int colorR;
    public int colorG;
    public int colorB;
    public int colorA;
    public int pix;

    /**
     * Defaults are opaque red with width 5, so getColor returns 0xFFFF0000.
     */
    public ShapeProperty(){
        shapeType = DrawType.None;
        colorR = 255;
        colorG = 0;
        colorB = 0;
        colorA = 255;
        pix = 5;
    }

    /**
     * Splits a packed ARGB int, e.g. 0x80FF0000 gives A=128, R=255, G=0, B=0.
     */
    public void setColor(int color) {
        colorA = Color.alpha(color);
        colorR = Color.red(color);
        colorG = Color.green(color);
        colorB = Color.blue(color);
    }

    public int getColor(){
        return Color.argb(colorA,colorR,colorG,colorB);
    }

    /**
     * All fields are primitives or an enum, so the copy shares no mutable state with this object.
     */
    public ShapeProperty Copy() {
        ShapeProperty shapeProperty = new ShapeProperty();
        shapeProperty.shapeType = this.shapeType;
        shapeProperty.colorR = this.colorR;
        shapeProperty.colorG = this.colorG;
        shapeProperty.colorB = this.colorB;
        shapeProperty.colorA = this.colorA;
        shapeProperty.pix = this.pix;
        return shapeProperty;
    }
}
