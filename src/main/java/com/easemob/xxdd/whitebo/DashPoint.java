/*
 * Holds an index and four float edge coordinates, all public and mutable.
 */
package com.easemob.xxdd.whitebo;

public class DashPoint {
    public int point_index = 0;
    public float left;
    public float top;
    public float right;
    public float bottom;
}
