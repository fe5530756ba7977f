/*
 * Surface callback that, once the view's surface exists, builds a 640 by 480 Decoder on it and
 * tags the view "0".
 */
package com.easemob.xxdd.media;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.easemob.xxdd.activity.RoomMainActivity;

public class OtherSurfaceHolderCallback implements SurfaceHolder.Callback {
	SurfaceView surfaceView;
	RoomMainActivity activity;
	String user;

	public OtherSurfaceHolderCallback(SurfaceView surfaceView,
			RoomMainActivity activity, String user) {
		this.surfaceView = surfaceView;
		this.activity = activity;
		this.user = user;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Runs on each surface creation, so a recreated surface gets a new Decoder every time.
		new Decoder(surfaceView, 640, 480, 15);
		surfaceView.setTag("0");
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

}
