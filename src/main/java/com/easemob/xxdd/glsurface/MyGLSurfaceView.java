/*
 * A GLSurfaceView that holds two integer indexes, both starting at -2, and keeps its own reference
 * to the GpuRgbRenderer it installs so that callers can fetch it back later. Callers can set both
 * indexes together or only the first one, and read each back through its getter.
 */
package com.easemob.xxdd.glsurface;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class MyGLSurfaceView extends GLSurfaceView {

    private int ecodeIndex = -2;
    private int ecodeIndex2 = -2;
    private GpuRgbRenderer renderer;

    public MyGLSurfaceView(Context context) {
        super(context);
    }

    public MyGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getmEcodeIndex() {
        return ecodeIndex;
    }

    public int getmEcodeIndex2() {
        return ecodeIndex2;
    }

    public void setEcodeIndexes(int ecodeIndex, int ecodeIndex2) {
        this.ecodeIndex = ecodeIndex;
        this.ecodeIndex2 = ecodeIndex2;
    }

    public void setmEcodeIndex(int ecodeIndex) {
        this.ecodeIndex = ecodeIndex;
    }

    /**
     * GLSurfaceView gets the renderer before the field is stored, so getRenderer returns null
     * until this runs. If GLSurfaceView rejects a second renderer, the exception comes before the
     * field is overwritten.
     */
    public void setRenderer(GpuRgbRenderer renderer) {
        super.setRenderer(renderer);
        this.renderer = renderer;
    }

    public GpuRgbRenderer getRenderer() {
        return this.renderer;
    }
}
