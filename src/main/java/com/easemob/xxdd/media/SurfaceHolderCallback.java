/*
 * Runs the camera preview behind a SurfaceView and turns its frames into encoded video through
 * VideoEncoder. One shared instance comes from getSurfaceHolderCallback, and startcamera registers
 * it as the surface callback. When the surface exists, surfaceCreated calls initCamera, which
 * opens the camera, picks a preview size near 352x288, and starts an NV21 preview that hands
 * frames back through a single reusable buffer. onPreviewFrame builds the encoder on the first
 * frame and encodes each later frame. stop, stopClass and surfaceDestroyed tear down the camera,
 * the encoder, or both, depending on the role reported by mcu.
 */
package com.easemob.xxdd.media;

import android.annotation.SuppressLint;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.hardware.Camera.PreviewCallback;
import android.hardware.Camera.Size;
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

public class SurfaceHolderCallback implements SurfaceHolder.Callback, PreviewCallback {
	private static final String TAG = "SurfaceHolderCallback";
	private Camera camera;
	SurfaceView surfaceView;
	UiVideoData uvd;
	MediaControlUnit mcu;
	/**
	 * Static switch read by startcamera; unlike the isOpenCamera() method, it does not reflect
	 * whether a camera is actually open.
	 */
	public static boolean isOpenCamera = true;
	public boolean runFlag = true;

	public Camera getCamera() {
		return camera;
	}

	private static SurfaceHolderCallback shc;
	/**
	 * Only drops the shared reference; the camera and encoder of the old instance are not stopped
	 * here.
	 */
	public static void resetShc(){
		if(shc!=null)
			shc = null;
	}
	/**
	 * Once an instance exists, the arguments are ignored until resetShc clears it.
	 */
	public static SurfaceHolderCallback getSurfaceHolderCallback(SurfaceView v, UiVideoData uvd_, MediaControlUnit mcu_) {
		if(shc == null)
			shc =  new SurfaceHolderCallback(v, uvd_, mcu_);
		return shc;
	}

	public SurfaceView getSurfaceView() {
		return surfaceView;
	}

	public void setSurfaceView(SurfaceView surfaceView) {
		this.surfaceView = surfaceView;
	}

	private SurfaceHolderCallback(SurfaceView v, UiVideoData uvd_, MediaControlUnit mcu_) {
		surfaceView = v;
		uvd = uvd_;
		mcu = mcu_;
		// Defaults are 352x288 at 20 fps and 128000 bit rate; initCamera may replace width and
		// height with a supported preview size.
		width = 352;
		height = 288;
		framerate = 20;
		biterate = 128000;
		avcCodec = null;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		initCamera();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The teacher path stops both camera and encoder and detaches this callback; the other
		// path closes only the camera.
		if (mcu.isTeacher()) {
			stop();
			runFlag = false;
			holder.removeCallback(this);
		} else {
			stopCamera();
		}

	}

	public void stopClass() {
		stop();
		runFlag = false;
		if (surfaceView != null)
			surfaceView.getHolder().removeCallback(this);
	}

	public void stop() {
		try {
			stopCamera();
			StopThread();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void stopCamera() {
		if (camera != null) {
			// The callback is cleared before release so that no frame is delivered to this object
			// for a released camera.
			camera.setPreviewCallbackWithBuffer(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	public void StopThread() {
		if (avcCodec != null) {
			avcCodec.stop();
			avcCodec.release();
			avcCodec = null;
		}
	}

	public boolean isOpenCamera() {
		return this.camera == null ? false : true;
	}

	private static int yuvqueuesize = 10;

	// 往队列里存入cameara数据
	public static ArrayBlockingQueue<byte[]> YUVQueue = new ArrayBlockingQueue<byte[]>(yuvqueuesize);

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// The encoder takes the size the camera really uses, which can differ from the requested
		// width and height.
		if (avcCodec == null) {
			int width = camera.getParameters().getPreviewSize().width;
			int height = camera.getParameters().getPreviewSize().height;
			avcCodec = new VideoEncoder(width, height, framerate, biterate, uvd, mcu);
		} else {
			avcCodec.encodeFrame(data);
		}
		// Only one callback buffer is queued in initCamera, so each frame's buffer must be handed
		// back or the camera has nowhere to write the next frame.
		camera.addCallbackBuffer(data);
	}

	public void putYUVData(byte[] buffer, int length) {
		// ArrayBlockingQueue.add throws when full, so the oldest entry is polled first once 10 are
		// queued.
		if (YUVQueue.size() >= 10) {
			YUVQueue.poll();
		}
		YUVQueue.add(buffer);
	}

	private Camera.Parameters parameters = null;

	// 初始化摄像头
	@SuppressLint("NewApi")
	public void initCamera() {
		camera = getBackCamera();
		if (camera != null) {
			try {
				camera.setPreviewCallbackWithBuffer(this);
				camera.setDisplayOrientation(0);
				if (parameters == null) {
					parameters = camera.getParameters();
				}
				parameters = camera.getParameters();
				camera.getParameters().getPreviewFormat();
				parameters.setPreviewFormat(ImageFormat.NV21);
				parameters.setPreviewFrameRate(framerate);
				List<Size> preSizeList = parameters.getSupportedPreviewSizes();
				width = 352;
				height = 288;
				Size s0 = preSizeList.get(0);
				Size s1 = preSizeList.get(preSizeList.size() - 1);
				boolean flagCon = true;
				// The list order is judged from its ends: a larger first width means descending
				// order. Example, descending 640,352,320,176: the last width 176 is below 352, so
				// the loop takes the first width under 352, giving 320 and its height.
				if ((s0.width - s1.width) > 0) {
					if (s1.width < width) {
						for (int i = 0; i < preSizeList.size(); i++) {
							if (preSizeList.get(i).width < width) {
								width = preSizeList.get(i).width;
								height = preSizeList.get(i).height;
								break;
							}
						}
					} else {// 有一个宽就不用考虑长了
						width = s1.width;
						height = s1.height; 
					}
				} else {
					// Ascending case: the smallest size is used if it is at least 352 wide;
					// otherwise the loop stops at the first width above 352, so 176,320,640 yields
					// 640.
					if (s0.width >= width) {
						width = s0.width;
						height = s0.height;
					} else {
						for (int i = 0; i < preSizeList.size(); i++) {
							if (preSizeList.get(i).width > width) {
								width = preSizeList.get(i).width;
								height = preSizeList.get(i).height;
								if (width > 352)
									break;
							}
						}
					}
				}
				parameters.setPreviewSize(width, height);
				// 查看手机支持的对焦模式
				List<String> focusList = parameters.getSupportedFocusModes();
				// Continuous-picture focus is preferred, with any running autofocus cancelled;
				// auto is the fallback, and flagCon records whether the first search succeeded.
				if (focusList.size() > 0) {
					for(int i=0;i<focusList.size();i++){
						if("continuous-picture".equals(focusList.get(i))){
							parameters.setFocusMode("continuous-picture");
							camera.cancelAutoFocus();
							flagCon = false;
							break;
						}
					}
					if(flagCon){
						for(int i=0;i<focusList.size();i++){
							if("auto".equals(focusList.get(i))){
								parameters.setFocusMode("auto");
								break;
							}
						}
					}
				}
				camera.setParameters(parameters);
				camera.setPreviewDisplay(surfaceView.getHolder());
				// NV21 needs 12 bits per pixel, so 352x288 needs 352*288*3/2 = 152064 bytes.
				byte[] callbackBuffer = new byte[width * height * 3 / 2];
				camera.addCallbackBuffer(callbackBuffer);
				camera.setPreviewCallbackWithBuffer(this);
				camera.startPreview();
				mcu.changeCameraState();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	// 启动摄像头
	@SuppressLint("NewApi")
	public void startcamera() {
		// Registering the callback leads to surfaceCreated and then initCamera once the surface is
		// ready; otherwise a static image is shown.
		if (isOpenCamera) {
			surfaceView.getHolder().addCallback(this);
			surfaceView.setVisibility(View.VISIBLE);
		} else {
			surfaceView.setBackgroundResource(R.drawable.c9);
		}
	}

	/**
	 * Camera id passed to Camera.open.
	 */
	public int num = 0;
	public int width;
	public int height;
	public int framerate;
	public int biterate;
	private boolean mSupportPsize = true;

	// 获取后置摄像头
	@SuppressLint("NewApi")
	private Camera getBackCamera() {
		try {
			// An open camera is kept only if its preview size already equals width and height;
			// otherwise it is closed and reopened. If Camera.open throws, camera stays null, the
			// failure is reported through mcu.con, and null is returned.
			if (camera != null) {
				int _width = camera.getParameters().getPreviewSize().width;
				int _height = camera.getParameters().getPreviewSize().height;
				if ((_width == this.width && _height == this.height)) {
					return camera;
				}
				stopCamera();
				camera = Camera.open(num);
			} else {
				camera = Camera.open(num);
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
			disposeOpenCameraFail();
			e.printStackTrace();
		}
		return camera;
	}

	private void disposeOpenCameraFail() {
		mcu.con.disposeOpenCameraFail();
	}

	private VideoEncoder avcCodec;

	// 关闭AvcCodec
	public void releaseMediaCode() {
		if (avcCodec != null) {
			avcCodec.release();
			avcCodec = null;
		}
	}

}
