/*
 * Holds the three YUV planes as byte buffers along with the frame size; isNull reports true if any
 * plane is missing.
 */
package com.easemob.xxdd.yuvglsurface;

import java.nio.ByteBuffer;

public class YUVData {
    public ByteBuffer y, u, v;

    public int yuvW;
    public int yuvH;

    public boolean isNull() {
        return !(y != null && u != null && v != null);
    }

    public void creatBuffer(byte[] y, byte[] u, byte[] v) {
        this.y = ByteBuffer.wrap(y);
        this.u = ByteBuffer.wrap(u);
        this.v = ByteBuffer.wrap(v);
    }
}
