package com.easemob.xxdd.yuvglsurface;

import android.opengl.GLES20;
import android.support.annotation.Nullable;

import java.nio.ByteBuffer;

public class YuvHelper {
    private ByteBuffer copyBuffer;
    private int[] yuvTextures;



    /**
     * Upload `planes` into OpenGL textures, storing them in `yuvTextures`. The U and V planes
     * are half the width and height of the Y plane.
     */
    public int[] uploadYuvData(int w, int h, ByteBuffer[] planes) {
        // The chroma planes are half size with integer division. For example, 640x480 gives
        // 320x240, and an odd width of 641 gives 320.
        final int[] planeWidths = new int[] { w, w / 2, w / 2 };
        final int[] planeHeights = new int[] { h, h / 2, h / 2 };
        // The three textures are created once and reused for every later frame. The GL context
        // must be current.
        if (yuvTextures == null) {
            // First allocation, generate the 3 textures.
            yuvTextures = new int[3];
            for (int i = 0; i < 3; ++i) {
                yuvTextures[i] = GlUtil.generateTexture(GLES20.GL_TEXTURE_2D);
            }
        }

        // Upload each plane.
        for (int i = 0; i < 3; ++i) {
            // Plane i goes to texture unit i, so the Y, U and V samplers must read units 0, 1 and
            // 2.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, yuvTextures[i]);
            // GLES only accepts packed data, i.e. stride == planeWidth.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE,
                    planeWidths[i], planeHeights[i], 0, GLES20.GL_LUMINANCE,
                    GLES20.GL_UNSIGNED_BYTE, planes[i]);
        }
        // The same array is returned on every call.
        return yuvTextures;
    }


    @Nullable
    public int[] getYuvTextures() {
        return yuvTextures;
    }
}
