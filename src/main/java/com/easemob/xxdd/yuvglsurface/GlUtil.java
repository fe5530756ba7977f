package com.easemob.xxdd.yuvglsurface;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Helper class for OpenGL error checks, float buffers and textures.
 */
public class GlUtil {
    /**
     * Static helpers only; this class is never instantiated.
     */
    private GlUtil() {
    }

    /**
     * Checks for OpenGlES error after a step.
     *
     * @param tag Prefix for the exception message on error
     */
    public static void checkNoGLES2Error(String tag) {
        // glGetError returns and clears one error flag per call, so only one pending error is
        // reported here.
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            throw new RuntimeException(tag + ": GLES20 error: " + error);
        }
    }

    /**
     * Creates a new java.nio.FloatBuffer with values from array.
     */
    public static FloatBuffer createFloatBuffer(float[] array) {
        // Allocate a direct ByteBuffer, using 4 bytes per float, and copy coords into it.
        ByteBuffer bb = ByteBuffer.allocateDirect(array.length * 4);
        // Native order lets GL read the floats directly. For example, 8 floats take 32 bytes.
        bb.order(ByteOrder.nativeOrder());
        FloatBuffer fb = bb.asFloatBuffer();
        // put moves the position to the end; it is rewound to 0 so readers start at the first
        // value.
        fb.put(array);
        ((Buffer) fb).position(0);
        return fb;
    }

    /**
     * Generates an OpenGL texture, sets the texture's properties, and returns its id.
     * @param target texture target
     * @return Generated texture id.
     */
    public static int generateTexture(int target) {
        int[] textureArray = new int[1];
        GLES20.glGenTextures(1, textureArray, 0);
        final int textureId = textureArray[0];
        GLES20.glBindTexture(target, textureId);
        // Linear filtering without mipmaps and clamping to the edge let GLES 2.0 sample
        // non-power-of-two textures.
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        checkNoGLES2Error("generateTexture");
        // The texture is still bound to target when this returns.
        return textureId;
    }
}
