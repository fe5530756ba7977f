/*
 * Mutable integer coordinate pair that defaults to the origin.
 */
package com.easemob.xxdd.whitebo;

public class Point {
    public int X;
    public int Y;

    public Point(int x, int y) {
        this.X = x;
        this.Y = y;
    }

    public Point() {
        this.X = 0;
        this.Y = 0;
    }
}
