/*
 * Bundles a byte buffer with its width and height; the constructor keeps the given array
 * reference, not a copy.
 */
package com.easemob.xxdd.model.data;

public class SurfaceBgData {
    public byte[] gLbgToyuvs;
    public int width = 0;
    public int height = 0;

    public SurfaceBgData(byte[] gLbgToyuvs, int width, int height) {
        super();
        this.gLbgToyuvs = gLbgToyuvs;
        this.width = width;
        this.height = height;
    }
}
