/*
 * Shows YUV frames through a GLES 2.0 renderer that draws only on request. uplaodTexture passes
 * the frame to Glrenderer and then asks for one redraw.
 */
package com.easemob.xxdd.yuvglsurface;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class MyGlsurface extends GLSurfaceView {
    private final Glrenderer glrenderer;

    public MyGlsurface(Context context) {
        super(context);
        setEGLContextClientVersion(2);
        glrenderer = new Glrenderer();
        setRenderer(glrenderer);
        // In when-dirty mode a frame is drawn only after requestRender, which uplaodTexture calls
        // after each upload.
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    public MyGlsurface(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEGLContextClientVersion(2);
        glrenderer = new Glrenderer();
        setRenderer(glrenderer);
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    public void uplaodTexture(YUVData datas) {
        glrenderer.upLoadYUV(datas);
        requestRender();
    }
}
