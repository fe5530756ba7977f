/*
 * The GL thread draws whatever frame another thread last handed to upLoadYUV. Both sides lock on
 * the renderer, so a frame cannot be swapped in the middle of a draw.
 */
package com.easemob.xxdd.yuvglsurface;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.easemob.xxdd.glsurface.YuvProgram;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * MyGlsurface's renderer: draws the newest uploaded YUV frame over the whole view.
 */
public class Glrenderer implements GLSurfaceView.Renderer {
    private final YuvProgram program = new YuvProgram(0);
    /**
     * Newest accepted frame, shared between threads and guarded by this.
     */
    private YUVData frame;

    /**
     * Keeps the frame for the next draw; a frame missing a plane is ignored.
     */
    public synchronized void upLoadYUV(YUVData data) {
        if (data != null && !data.isNull()) {
            frame = data;
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // The program is built only once, but buffers and the clear colour are set on every new
        // surface.
        if (!program.isProgramBuilt()) {
            program.buildProgram();
        }
        program.createBuffers(YuvProgram.DEFAULT_VERTICES);
        GLES20.glClearColor(0f, 0f, 0f, 1f);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // The frame is stretched over the whole surface.
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        synchronized (this) {
            if (frame != null) {
                // The same frame is uploaded again on each draw until a newer one arrives. Before
                // the first frame, only black is shown.
                program.buildTextures(frame.y, frame.u, frame.v, frame.yuvW, frame.yuvH);
                program.drawFrame();
            }
        }
    }
}
