/*
 * Mutable float coordinate pair that defaults to the origin.
 */
package com.easemob.xxdd.whitebo;

public class PointF {
    public float X;
    public float Y;

    public PointF(float x, float y) {
        this.X = x;
        this.Y = y;
    }

    public PointF() {
        this.X = 0;
        this.Y = 0;
    }
}
