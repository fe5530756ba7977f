package com.easemob.xxdd.glsurface;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.opengl.GLES20;

import java.nio.Buffer;

/**
 * Draws one region of the multi-view surface: the newest video frame (or a bitmap) handed to it,
 * in the region's box, or over the whole surface while zoomed. The GL work (prepare, draw,
 * finishDraw) runs on the surface's GL thread; the setters come from other threads.
 */
public class ViewPainter {
	private final ViewRegion region;
	private float surfaceWidth;
	private float surfaceHeight;
	private int margin;
	/** The region's box in ThumbnailUtils' coordinates (top above bottom). */
	private RectF box;
	private boolean on = false;
	private boolean zoomed = false;
	private Buffer buffer;
	private int bufferWidth;
	private int bufferHeight;
	private Bitmap bitmap;
	private VideoProgram program;

	public ViewPainter(ViewRegion region, float surfaceWidth, float surfaceHeight, int margin) {
		this.region = region;
		resize(surfaceWidth, surfaceHeight, margin);
	}

	public synchronized void resize(float surfaceWidth, float surfaceHeight, int margin) {
		this.surfaceWidth = surfaceWidth;
		this.surfaceHeight = surfaceHeight;
		this.margin = margin;
		this.box = ThumbnailUtils.GetThumbnailRect(GLLocationType.valueOf(region.name()), surfaceWidth,
				surfaceHeight, margin);
	}

	public synchronized void setOn(boolean on) {
		this.on = on;
	}

	public synchronized void setBuffer(Buffer buffer, int width, int height) {
		this.buffer = buffer;
		this.bufferWidth = width;
		this.bufferHeight = height;
		this.bitmap = null;
	}

	public synchronized void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		this.buffer = null;
	}

	/**
	 * On, with a picture to show.
	 */
	public synchronized boolean needsDraw() {
		return on && (buffer != null || bitmap != null);
	}

	/**
	 * Loads the picture into a texture and places it; false when there is nothing to load.
	 */
	public synchronized boolean prepare(Context context) {
		if (program == null) {
			program = new VideoProgram(1, context);
			program.setExternalTexture(false);
		}
		int texId = bitmap != null ? GlUtil.loadTexture(bitmap) : GlUtil.loadTextTure(buffer, bufferWidth, bufferHeight);
		if (texId < 0) {
			return false;
		}
		program.setTextureId(texId);
		if (zoomed) {
			program.resetMatrix();
		} else {
			program.setMatrixForPainter(region, box, surfaceWidth, surfaceHeight);
		}
		return true;
	}

	public void draw() {
		program.draw();
	}

	/**
	 * Unbinds the drawn texture (the program has deleted it). The picture stays and is drawn again
	 * until a newer one comes.
	 */
	public void finishDraw() {
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
	}

	/**
	 * Whether a touch at (x, y) falls in the region's box, as ThumbnailInfo tests it.
	 */
	public synchronized boolean contains(float x, float y) {
		return box != null && x > box.left && x < box.right && y > box.bottom && y < box.top;
	}

	public synchronized boolean isZoomed() {
		return zoomed;
	}

	public synchronized void setZoomed(boolean zoomed) {
		this.zoomed = zoomed;
	}
}
