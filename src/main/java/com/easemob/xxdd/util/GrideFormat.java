/*
 * Keeps one shared instance, made on first request; formatGride returns an empty string for any
 * input.
 */
package com.easemob.xxdd.util;

public class GrideFormat {
    public static GrideFormat mat;

    public static GrideFormat getPeekInstance() {
        if (mat == null) {
            mat = new GrideFormat();
        }
        return mat;
    }

    public String formatGride(String gride) {
        String g = "";
        return g;
    }

}
