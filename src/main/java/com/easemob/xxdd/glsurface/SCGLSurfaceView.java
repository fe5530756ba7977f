/*
 * A full-screen GL view that acts as its own renderer and draws one ViewPainter for each of six
 * regions, held in an EnumMap. Each frame it clears to white and latches the newest SurfaceTexture
 * image. It then draws every painter that needs drawing, or only the Main painter while the main
 * view is zoomed. Touch handling arms a tap on ACTION_DOWN inside the Main painter, or anywhere
 * while zoomed. Two armed ACTION_UP events less than 200 ms apart toggle the zoom, which the Main
 * painter and the mainZoomed flag record together. Outside callers push frames, bitmaps and on/off
 * flags to a painter by region or by GLLocationType.
 */
package com.easemob.xxdd.glsurface;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.IntBuffer;
import java.util.EnumMap;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import com.easemob.xxdd.util.ScreenUtils;

/**
 * The GL callbacks run on the GLSurfaceView render thread while onTouchEvent runs on the UI
 * thread, and both read mainZoomed and the painters.
 */
@SuppressLint("NewApi") public class SCGLSurfaceView extends GLSurfaceView
		implements SurfaceTexture.OnFrameAvailableListener,
		GLSurfaceView.Renderer {

	private static final String TAG = "SCGLSurfaceView";

	private int textureId = -1;
	private int focusIndex = -1;

	/**when zoomed, only 1 main painter drawn.*/
	private boolean mainZoomed = false;

	/**check if the touch can trigger single viewport ops*/
	private boolean touchActive;

	/**position of the last touch down*/
	private float touchDownX = 0;
	private float touchDownY = 0;

	/**last tap, used to detect a double tap that toggles the main zoom*/
	private MotionEvent lastTapEvent;
	/**
	 * This is the largest gap, in milliseconds of event time, between two armed ACTION_UP events
	 * that still counts as a double tap: ups at 1000 and 1150 toggle the zoom, while 1000 and 1250
	 * do not.
	 */
	private final int doubleTapTimeout = 200;
	private int touchSlop;

	private Context context;

	/**
	 * EnumMap iterates in ViewRegion declaration order, so painters are drawn, and later ones
	 * overlap earlier ones, in that order.
	 */
	EnumMap<ViewRegion, ViewPainter> painters = null;
	private float screenWidth;
	private float screenHeight;
	/**
	 * It is always set to 2 in updateLayout and passed to every painter.
	 */
	private int scale;
	private ViewPainter touchedPainter;

	public SCGLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setEGLContextClientVersion(2);
		setRenderer(this);
		setRenderMode(RENDERMODE_CONTINUOUSLY);
		this.updateLayout();

		// create a painter for every region
		painters = createPainters();
	}

	/**
	 * This must run before createPainters, because the painters are built from screenWidth,
	 * screenHeight and scale. On the first call from the constructor, painters is still null, so
	 * the map is built. Later calls resize the existing painters in place.
	 */
	public void updateLayout() {
		screenWidth = ScreenUtils.getScreenWidth(context);
		screenHeight = ScreenUtils.getScreenHeight(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		scale = 2;

		if (painters == null) {
			// create a painter for every region
			painters = createPainters();
		} else {
			for (ViewRegion r : painters.keySet()) {
				painters.get(r).resize(screenWidth, screenHeight, scale);
			}
		}
	}

	/**
	 * painters.get returns null for any region createPainters did not add, so these setters throw
	 * a NullPointerException for such a region.
	 */
	public void setPainterFlag(ViewRegion r, boolean isOn) {
		painters.get(r).setOn(isOn);
	}

	public void setPainterBuffer(ViewRegion r, Buffer buf, int width,
			int height) {
		painters.get(r).setBuffer(buf, width, height);
	}

	public void setPainterBitmap(ViewRegion r, Bitmap bitmap) {
		painters.get(r).setBitmap(bitmap);
	}

	/**
	 * Turns the painter of a place on (true) or off, as setPainterFlag does for a region.
	 */
	public void SetRenderState(GLLocationType type, boolean isOn) {
		setPainterFlag(type.toRegion(), isOn);
	}

	/**
	 * Hands a place's painter its newest frame.
	 */
	public void SetSurfaceData(GLLocationType type, IntBuffer pixels, int width, int height) {
		setPainterBuffer(type.toRegion(), pixels, width, height);
	}

	/**
	 * A tap on the thumbnail (the full-screen button): the main view zooms in or back.
	 */
	public void onTouchThumbnail() {
		toggleMainZoom();
	}

	private Buffer pixelBuffer = null;

	/**
	 * The name is resolved against the root of external storage, and an existing file is deleted
	 * first. PNG is lossless, so the quality argument 90 has no effect. I/O failures are printed,
	 * not thrown, so callers cannot tell whether the save succeeded.
	 */
	public void saveBitmap(String position, Bitmap bitmap) {
		Log.e("", "保存图片");
		File f = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath(), position);
		if (f.exists()) {
			f.delete();
		}
		try {
			FileOutputStream out = new FileOutputStream(f);
			try {
				bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
				out.flush();
			} finally {
				out.close();
			}
			Log.i("", "已经保存");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	private SurfaceTexture surfaceTexture;
	private VideoProgram videoProgram = null;

	/**
	 * This builds the same texture and listener as onSurfaceCreated but leaves any earlier
	 * SurfaceTexture in place.
	 */
	public void initTexture() {
		GlLog.info("onSurfaceCreated...");
		textureId = GlUtil.createExternalTexture();
		surfaceTexture = new SurfaceTexture(textureId);
		surfaceTexture.setOnFrameAvailableListener(this);
	}

	/**
	 * The surface can be created more than once over the view's life. The previous SurfaceTexture
	 * belongs to the previous texture name, so it is released before a new one is made.
	 */
	@Override public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		GlLog.info("onSurfaceCreated...");
		if (surfaceTexture != null) {
			surfaceTexture.release();
		}
		textureId = GlUtil.createExternalTexture();
		surfaceTexture = new SurfaceTexture(textureId);
		surfaceTexture.setOnFrameAvailableListener(this);
	}

	@Override public void onSurfaceChanged(GL10 gl, int width, int height) {
		GlLog.info("onSurfaceChanged...");

		GLES20.glViewport(0, 0, width, height);
	}

	@Override public void onDrawFrame(GL10 gl) {
		GLES20.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
		GLES20.glClear(
				GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
		// This latches the newest camera or stream frame into the external texture before any
		// painter draws. It runs on the GL thread, which updateTexImage requires.
		surfaceTexture.updateTexImage();

		if (!mainZoomed) {//default mode: draw every painter
			for (ViewRegion r : painters.keySet()) {
				ViewPainter p = painters.get(r);
				if (p.needsDraw()) {

					// A painter is only drawn when prepare succeeds, and finishDraw always follows
					// its draw.
					if (p.prepare(context)) {
						p.draw();
						p.finishDraw();
					}
				}
			}
		} else {// main painter zoomed
			// In zoomed mode the other regions are skipped entirely, so the white clear shows
			// where they would be.
			ViewPainter mainP = painters.get(ViewRegion.Main);
			if (mainP != null && mainP.needsDraw()) {
				if (mainP.prepare(context)) {
					mainP.draw();
					mainP.finishDraw();
				}
			}
		}
	}

	@Override public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {

			// Returning true claims the gesture, so the matching ACTION_UP is delivered here. The
			// break path hands the event to the superclass instead.
			case MotionEvent.ACTION_DOWN: {
				//check single viewport tap
				touchDownX = event.getX();
				touchDownY = event.getY();
				ViewPainter mainPainter = painters.get(ViewRegion.Main);
				if (!mainZoomed) {//if not zoomed
					if (mainPainter.contains(touchDownX, touchDownY)) {//tap on main viewport
						touchedPainter = mainPainter;
						touchActive = true;
						return true;
					} else {
						touchActive = false;
						touchedPainter = null;
						break;
					}
				} else {//zoomed is true, allow tap
					touchActive = true;
					touchedPainter = mainPainter;
					return true;
				}
			}

			case MotionEvent.ACTION_UP: {
				if (touchActive) {

					// Each armed up is compared with the previous armed up, not with a touch down.
					// Ups at 0, 150 and 300 ms therefore toggle twice, at 150 and at 300.
					if (lastTapEvent != null && ((
							event.getEventTime() - lastTapEvent.getEventTime())
							< doubleTapTimeout)) {

						toggleMainZoom();

					}
					if (lastTapEvent != null) {
						// The old copy is recycled before it is replaced. MotionEvent.obtain makes
						// a copy because the framework may reuse the event object it passed in.
						lastTapEvent.recycle();
					}
					lastTapEvent = MotionEvent.obtain(event);
					touchActive = false;
					return true;
				}
			}
		}

		return super.onTouchEvent(event);
	}

	/**
	 * The new state is taken from the painter's own isZoomed and then written to both the painter
	 * and mainZoomed, which keeps the two in agreement.
	 */
	public void toggleMainZoom() {
		ViewPainter mainPainter = painters.get(ViewRegion.Main);
		boolean needZoom = mainPainter.isZoomed() ? false : true;
		mainZoomed = needZoom;
		mainPainter.setZoomed(needZoom);
	}

	@Override public void onPause() {
		super.onPause();
	}

	@Override public void onFrameAvailable(SurfaceTexture surfaceTexture) {
		GlLog.info("onFrameAvailable...");
		// The render mode is continuous, so frames are drawn anyway; this request only matters if
		// the mode is switched to when-dirty.
		requestRender();
	}

	/**initial painters*/
	private EnumMap<ViewRegion, ViewPainter> createPainters() {

		// Six regions get a painter, each built from the current screen size and scale.
		EnumMap<ViewRegion, ViewPainter> m = new EnumMap<ViewRegion, ViewPainter>(
				ViewRegion.class);
		m.put(ViewRegion.Main,
				new ViewPainter(ViewRegion.Main, screenWidth, screenHeight,
						scale));
		m.put(ViewRegion.Onlookers1,
				new ViewPainter(ViewRegion.Onlookers1, screenWidth,
						screenHeight, scale));
		m.put(ViewRegion.Onlookers2,
				new ViewPainter(ViewRegion.Onlookers2, screenWidth,
						screenHeight, scale));
		m.put(ViewRegion.Students1,
				new ViewPainter(ViewRegion.Students1, screenWidth, screenHeight,
						scale));
		m.put(ViewRegion.Students2,
				new ViewPainter(ViewRegion.Students2, screenWidth, screenHeight,
						scale));
		m.put(ViewRegion.Students3,
				new ViewPainter(ViewRegion.Students3, screenWidth, screenHeight,
						scale));
		return m;

	}
}
