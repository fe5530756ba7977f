/*
 * Captures camera frames and feeds them to a video encoder while drawing the preview on a
 * SurfaceView. One shared instance is used throughout. showPreview registers this object as the
 * surface callback. When the surface is created, startPreview opens and configures the camera and
 * starts NV21 preview with one reusable callback buffer. Each frame then comes back through
 * onPreviewFrame, which builds the encoder from the first frame and encodes later ones. When the
 * surface is destroyed, the teacher role releases both camera and encoder and unregisters; other
 * roles release only the camera.
 */
package com.easemob.xxdd.media;

import android.annotation.SuppressLint;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.easemob.xxdd.R;
import com.easemob.xxdd.jni.imp.MediaControlUnit;
import com.easemob.xxdd.jni.model.UiVideoData;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;

public class CameraPreview implements Camera.PreviewCallback, SurfaceHolder.Callback {

	private static final String TAG = "SurfaceHolderCallback";
	/**
	 * Single shared instance; it stays set until resetInstance clears it.
	 */
	private static CameraPreview sInstance = null;
	public Camera camera;
	SurfaceView surfaceView;
	UiVideoData videoData;
	MediaControlUnit mediaUnit;
	private Camera.Parameters parameters;
	public int previewWidth;
	public int previewHeight;
	public int frameRate;
	public int bitRate;
	public boolean active = true;
	public boolean highQuality;
	private static int frameQueueSize = 10;
	/**
	 * Static and shared by every instance, bounded to frameQueueSize entries; offerFrame keeps it
	 * from overflowing by discarding the oldest frame.
	 */
	public static ArrayBlockingQueue<byte[]> frameQueue = new ArrayBlockingQueue<byte[]>(frameQueueSize);
	public static boolean previewEnabled=true;
	public int cameraId = 0;
	/**
	 * Stays null until the first preview frame arrives, because the encoder needs the size the
	 * camera actually delivers.
	 */
	private VideoEncoder encoder;
	private boolean ready = true;
	/**
	 * After this, the next getInstance call builds a new object. The old object's camera and
	 * encoder are not released here.
	 */
	public static void resetInstance(){
		if(sInstance != null){
			sInstance=null;
		}
	}
	/**
	 * Once an instance exists, the arguments are ignored and the existing object is returned
	 * unchanged, surface and quality included.
	 */
	public static CameraPreview getInstance(SurfaceView surfaceView, boolean highQuality, UiVideoData videoData,
			MediaControlUnit mediaUnit){
		if(sInstance==null){
			sInstance=new CameraPreview(surfaceView, highQuality, videoData, mediaUnit);
		}
		return sInstance;
	}
	public SurfaceView getSurfaceView(){
		return this.surfaceView;
	}
	public void hideSurface(){
		this.surfaceView.setVisibility(View.GONE);
	}
	public void setSurfaceView(SurfaceView view){
		this.surfaceView=view;
	}
	private CameraPreview(SurfaceView surfaceView, boolean highQuality, UiVideoData videoData,
			MediaControlUnit mediaUnit) {
		this.surfaceView = surfaceView;
		this.videoData = videoData;
		this.mediaUnit = mediaUnit;
		this.highQuality = highQuality;
		// These sizes are only starting values: startPreview overwrites previewWidth and
		// previewHeight in both quality modes before the camera is configured. frameRate and
		// bitRate do reach the camera and encoder.
		if (highQuality) {
			// 默认640*480
			previewWidth = 640;
			previewHeight = 480;

			// 影响视频质量
			frameRate = 20;
			bitRate = 720*1000;
		} else {
			// 默认176*144
            previewWidth = 176;
            previewHeight = 144;

			// 影响视频质量
			frameRate = 20;
			bitRate = 128*1000;
		}
		encoder = null;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		startPreview();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Teacher role: release camera and encoder, mark inactive and stop listening to this
		// holder. Other roles: release only the camera, so the callback stays registered and a
		// recreated surface restarts preview.
		if (mediaUnit.isTeacher()) {
			stopCapture();
			active = false;
			holder.removeCallback(this);
		} else {
			releaseCamera();
		}
	}

	public void stopCapture() {
		// Exceptions from releasing are printed and swallowed, so callers always return normally.
		try {
			releaseCamera();
			releaseEncoder();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void releaseCamera() {
		if (camera != null) {
			// The callback is detached before stopping so no frame reaches onPreviewFrame for a
			// camera that is being released; the null check makes repeated calls harmless.
			camera.setPreviewCallbackWithBuffer(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	public void releaseEncoder() {
		if (encoder != null) {
			encoder.stop();
			encoder.release();
			encoder = null;
		}
	}

	public boolean isCameraOpen() {
		return camera != null;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// The first frame is not encoded; it only sizes the encoder, for example 176x144 at 20 fps
		// and 128000 bps in low quality.
		if (encoder == null) {
			int width = camera.getParameters().getPreviewSize().width;
			int height = camera.getParameters().getPreviewSize().height;
			encoder = new VideoEncoder(width, height, frameRate, bitRate, videoData, mediaUnit);
		} else {
			encoder.encodeFrame(data);
		}
		// With setPreviewCallbackWithBuffer, the camera only delivers frames into buffers handed
		// back to it, so returning the single buffer is what keeps frames arriving.
		camera.addCallbackBuffer(data);
	}

	// 增加一帧图像数据
	public void offerFrame(byte[] videoData, int len) {
		// Drop the oldest queued frame when full, so add never throws; len is not used.
		if (frameQueue.size() >= frameQueueSize) {
			frameQueue.poll();
		}
		frameQueue.add(videoData);
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	public void startPreview() {
		// openCamera may return the already open camera, or null on failure, in which case nothing
		// below runs.
		camera = openCamera();
		try {
			if (camera != null) {
				camera.setPreviewCallbackWithBuffer(this);
				camera.setDisplayOrientation(0);
				if (parameters == null) {
					parameters = camera.getParameters();
				}
				parameters = camera.getParameters();
				camera.getParameters().getPreviewFormat();
				parameters.setPreviewFormat(ImageFormat.NV21);

				parameters.setPreviewFrameRate(frameRate);
				List<Camera.Size> preSizes = parameters.getSupportedPreviewSizes();
				// Both branches pick a size the same way, starting from 176x144. For a descending
				// list such as 1280x720, 640x480, 320x240, 176x144, the last entry is not narrower
				// than 176, so 176x144 is used. For 640x480, 320x240, 160x120, the first entry
				// narrower than 176 is taken, giving 160x120.
				if (highQuality) {
					previewWidth = 176;
					previewHeight = 144;
					Camera.Size maxSize = preSizes.get(0);
					Camera.Size minSize = preSizes.get(preSizes.size() - 1);
					if (maxSize.width - minSize.width > 0) {
						if (minSize.width < 176) {
							for (int i = 0; i < preSizes.size(); i++) {
								if (preSizes.get(i).width < previewWidth) {
									previewWidth = preSizes.get(i).width;
									previewHeight = preSizes.get(i).height;
									break;
								}
							}
						} else {
							previewWidth = minSize.width;
							previewHeight = minSize.height;
						}
					} else {
						if (maxSize.width >= 176) {
							previewWidth = maxSize.width;
							previewHeight = maxSize.height;
						} else {
							for (int i = 0; i < preSizes.size(); i++) {
								if (preSizes.get(i).width > previewWidth) {
									previewWidth = preSizes.get(i).width;
									previewHeight = preSizes.get(i).height;
									if (previewWidth > 176) {
										break;
									}
								}
							}
						}

					}
				} else {
					// 默认176*144
					previewWidth = 176;
					previewHeight = 144;
					Camera.Size maxSize = preSizes.get(0);
					Camera.Size minSize = preSizes.get(preSizes.size() - 1);
					if (maxSize.width - minSize.width > 0) {
						if (minSize.width < 176) {
							for (int i = 0; i < preSizes.size(); i++) {
								if (preSizes.get(i).width < previewWidth) {
									previewWidth = preSizes.get(i).width;
									previewHeight = preSizes.get(i).height;
									break;
								}
							}
						} else {
							previewWidth = minSize.width;
							previewHeight = minSize.height;
						}
					} else {
						if (maxSize.width >= 176) {
							previewWidth = maxSize.width;
							previewHeight = maxSize.height;
						} else {
							for (int i = 0; i < preSizes.size(); i++) {
								if (preSizes.get(i).width > previewWidth) {
									previewWidth = preSizes.get(i).width;
									previewHeight = preSizes.get(i).height;
									if (previewWidth > 176) {
										break;
									}
								}
							}
						}

					}

				}
				Log.e(TAG, previewWidth + "*" + previewHeight);

				parameters.setPreviewSize(previewWidth, previewHeight);

				// 设置自动聚焦
				List<String> focusModes = parameters.getSupportedFocusModes();
				// Prefer continuous-picture focus, cancelling any running autofocus as that mode
				// needs; fall back to plain auto focus only if continuous is not offered.
				if (focusModes.size() > 0) {
					boolean isOk = true;
					for (int i = 0; i < focusModes.size(); i++) {

						if (Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE.equals(focusModes.get(i))) { // 自动持续聚焦
							parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
							camera.cancelAutoFocus();// 只有持续自动聚焦模式才去取消，否则不要去取消聚焦

							isOk = false;
							break;
						}
					}

					if (isOk) {
						for (int i = 0; i < focusModes.size(); i++) {
							if (Camera.Parameters.FOCUS_MODE_AUTO.equals(focusModes.get(i))) {
								parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
								break;
							}
						}
					}
				}
				camera.setParameters(parameters);
				camera.setPreviewDisplay(surfaceView.getHolder());
				// NV21 uses 12 bits per pixel, so one frame is width*height*3/2 bytes, for example
				// 176*144*3/2 = 38016.
				byte[] buffer = new byte[previewWidth * previewHeight * 3 / 2];
				camera.addCallbackBuffer(buffer);
				camera.setPreviewCallbackWithBuffer(this);
				camera.startPreview();

				// 发送切换摄像头信息
				mediaUnit.changeCameraState();
			}
		} catch (IOException exception) {
			exception.printStackTrace();
		}
	}

	@SuppressLint("NewApi")
	public void showPreview() {
		// When preview is disabled, no callback is added, so the camera is never opened from here
		// and the view just shows a placeholder image.
		if(previewEnabled){
			surfaceView.getHolder().addCallback(this);
			surfaceView.setVisibility(View.VISIBLE);
		}else{
			surfaceView.setBackgroundResource(R.drawable.c9);
		}
	}

	@SuppressLint("NewApi")
	private Camera openCamera() {
		Camera openedCamera = null;
		try {
			int widthTemp = 0;
			int heightTemp = 0;
			// Reuse the open camera only if its current preview size already equals the stored
			// fields; otherwise release it and open cameraId again.
			if (camera != null) {
				widthTemp = camera.getParameters().getPreviewSize().width;
				heightTemp = camera.getParameters().getPreviewSize().height;
				if (widthTemp == previewWidth && heightTemp == previewHeight) {
					return camera;
				}
				releaseCamera();
				openedCamera = Camera.open(cameraId);
			} else {
				openedCamera = Camera.open(cameraId);
			}
		} catch (Exception e) {
			// On failure the exception is logged and null is returned, which startPreview treats
			// as no camera.
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
		}
		return openedCamera;
	}
	//release encoder
	public void resetEncoder(){
		// Releases without calling stop, unlike releaseEncoder; the next preview frame builds a
		// fresh encoder.
		if (encoder != null) {
			encoder.release();
			encoder = null;
		}
	}

}
