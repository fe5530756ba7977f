/*
 * Configures and runs a camera preview drawn into a SurfaceView, delivering NV21 frames through a
 * single reused callback buffer. initCamera opens the camera chosen by cameraId, picks a preview
 * size near 352 wide and a focus mode, then starts the preview; it also registers this object with
 * the view's holder, so surfaceCreated re-runs initCamera later on the already-open camera.
 * stopCamera releases the camera and drops the cached parameters, and switchCamera toggles between
 * ids 0 and 1 and reopens.
 */
package com.easemob.xxdd.util;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import java.io.IOException;
import java.util.List;

public class SurfaceHolderCallback implements SurfaceHolder.Callback, Camera.PreviewCallback {

	private Context context;
	public int width;
	public int height;
	public int framerate;
	/**
	 * Set in the constructor but not read in this class.
	 */
	public int biterate;

	private android.hardware.Camera camera;
	private Camera.Parameters parameters;
	/**
	 * Starts at 1; switchCamera flips it between 0 and 1.
	 */
	private int cameraId = 1;
	 SurfaceView surfaceView;
	 private static final String TAG = "SurfaceHolderCallback";
	public SurfaceHolderCallback(Context context,SurfaceView surfaceView) {

		this.surfaceView = surfaceView;
		this.context = context;
		width = 352;
		height = 288;
		framerate = 20;
		biterate = 128000;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		initCamera();

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		Log.i("surfaceChanged", "onPreviewFrame=surfaceChanged");
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.i("onPreviewFrame", "onPreviewFrame=Destoryed");
		if (null != camera) {
			camera.stopPreview();
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// Hands the filled buffer back to the camera; with only one buffer queued, frames would
		// stop arriving without this.
		camera.addCallbackBuffer(data);
	}
	

	@SuppressWarnings("deprecation")
	public void initCamera() {

		// A camera that is already open is reused, so repeated calls skip opening.
		if (null == camera) {
			try {
				camera = android.hardware.Camera.open(cameraId);
			} catch (RuntimeException ex) {
				Toast.makeText(context, "相机开启失败，请检查相机是否被占用或相机权限是否被开启", Toast.LENGTH_SHORT).show();
				ex.printStackTrace();
				// Returns with camera still null, so the next call tries to open again.
				return;
			}
		}

		surfaceView.getHolder().addCallback(this);
		try {
			camera.setPreviewCallbackWithBuffer(this);
			camera.setDisplayOrientation(90);
			// Parameters are read once per opened camera and then reused until stopCamera.
			if (parameters == null) {
				parameters = camera.getParameters();
			}
			parameters.setPreviewFormat(ImageFormat.NV21);
			parameters.setPreviewFrameRate(framerate);
			List<Camera.Size> sizeList = parameters.getSupportedPreviewSizes();
			width=352;
			height=288;
			// Pick a preview size close to 352 wide, whichever order the list is sorted in
			Camera.Size minSize = sizeList.get(0);
			int index = sizeList.size();
			Camera.Size maxSize = sizeList.get(index-1);
			// A first entry wider than the last means the list is descending, e.g. 1280, 640, 320,
			// 176: the smallest is below 352, so the scan takes the first width under 352, which
			// is 320.
			if(minSize.width-maxSize.width>0){
				if(maxSize.width<352){
					for(int i = 0;i<sizeList.size();i++){
						if(sizeList.get(i).width<width){
							width = sizeList.get(i).width;
							height = sizeList.get(i).height;
							break;
						}
					}
				}else{
					width = maxSize.width;
					height = maxSize.height;
				}
			}else{
				// Ascending list: if even the smallest is at least 352 it is used; otherwise the
				// scan takes the first width above 352, e.g. 176, 320, 640 gives 640.
				if(minSize.width>=352){
					width = minSize.width;
					height = minSize.height;
				}else{
					for(int i = 0;i<sizeList.size();i++){
						if(sizeList.get(i).width>width){
							width = sizeList.get(i).width;
							height = sizeList.get(i).height;
							if(width>352){
								break;
							}
						}
					}
				}
			}
			
			Log.e(TAG, width+"*"+height);
			parameters.setPreviewSize(width, height);
			List<String> focusModeList = parameters.getSupportedFocusModes();
			// Prefers continuous-picture focus and falls back to auto; if neither is listed the
			// default mode stays.
			if(focusModeList.size()>0){
			boolean bool = true;
			for(int i = 0;i<focusModeList.size();i++){
				if("continuous-picture".equals(focusModeList.get(i))){
					parameters.setFocusMode(android.hardware.Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
					camera.cancelAutoFocus();
					bool=false;
					break;
				}
			}
			if(bool){
				for(int i = 0;i<focusModeList.size();i++){
					if("auto".equals(focusModeList.get(i))){
						parameters.setFocusMode(android.hardware.Camera.Parameters.FOCUS_MODE_AUTO);
						break;
					}
				}
			}
				
			}
			camera.setParameters(parameters);
			camera.setPreviewDisplay(surfaceView.getHolder());
			// NV21 uses 12 bits per pixel, so 352 by 288 needs 152064 bytes.
			byte[] rawBuffer = new byte[width * height * 3 / 2];
			camera.addCallbackBuffer(rawBuffer);
			camera.setPreviewCallbackWithBuffer(this);
			camera.startPreview();
			
		} catch (IOException ex) {
			  Toast.makeText(context, "相机开启失败，请检查相机是否被占用或相机权限是否被开启", Toast.LENGTH_SHORT).show();
		      ex.printStackTrace();
		}

	}

	public void switchCamera() {
		if(cameraId==0){
			cameraId=1;
		}else{
			cameraId=0;
		}
		// Stopping first nulls camera and parameters, so initCamera opens the new id and reads its
		// own parameters.
		stopCamera();
		initCamera();
	}

	public void stopCamera() {
		try {
			if (camera != null) {

				camera.setPreviewCallbackWithBuffer(null);
				camera.stopPreview();
				camera.release();
				camera = null;
				parameters = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
