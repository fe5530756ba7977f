/*
 * A compound view that stacks a MyVideoView and a centered play/pause overlay image and maps taps
 * and player callbacks onto play, pause and stop. Every constructor calls initView, so the child
 * views exist before any other method runs. The overlay drives playback through onClick, switching
 * on the player's play state. onError returns the view to its idle look, and onTouch shows or
 * hides the overlay while a video plays.
 */
package com.easemob.xxdd.controller;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.easemob.xxdd.PublicApplication;
import com.easemob.xxdd.util.ScreenUtils;
import com.easemob.xxdd.view.MyVideoView;
import com.easemob.xxdd.view.MyVideoView.VideoState;

public class VideoViewControl extends RelativeLayout implements
		MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnInfoListener, View.OnTouchListener, View.OnClickListener {
	private MyVideoView videoView;
	private String path;
	private ImageView imageView;
	/**
	 * The drawable shown behind the video while idle; initView and onError apply it, and start
	 * clears it.
	 */
	private int bImage = com.easemob.xxdd.R.drawable.tea_head;

	public VideoViewControl(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public VideoViewControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public VideoViewControl(Context context) {
		super(context);
		initView();
	}
	
	/**
	 * 设置背景 in view 初始化会加载背景 ，加载完毕可以调用改变背景
	 * 
	 * @param res
	 */
	public void setbImage(int res) {
		// Also applies the new drawable at once when the video view already exists, which is
		// always the case once the constructor has run.
		bImage = res;
		if (videoView != null) {
			videoView.setBackground(getResources().getDrawable(bImage));
		}
	}
	
	
	private void initView() {
		// Clears any children first, so calling initView again rebuilds a single video view and
		// overlay instead of adding duplicates.
		this.removeAllViews();
		videoView = new MyVideoView(getContext());
		videoView.setOnCompletionListener(this);
		videoView.setOnErrorListener(this);
		videoView.setOnPreparedListener(this);
		videoView.setOnTouchListener(this);
		videoView.setOnInfoListener(this);

		RelativeLayout.LayoutParams dataRelativeLayoutParams;
		dataRelativeLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Width is the screen width minus 40 dp. Height is (screen width − dip2px(0)) × 1 / 2 in
		// integer math, e.g. a 1080-pixel screen with a zero offset gives 540.
		dataRelativeLayoutParams.width = PublicApplication
				.getInstance().ScreenWidth
				- ScreenUtils.dip2px(getContext(), 40);
		dataRelativeLayoutParams.height = (PublicApplication
				.getInstance().ScreenWidth - ScreenUtils.dip2px(
				getContext(), 0)) * 1 / 2;
		videoView.setLayoutParams(dataRelativeLayoutParams);
		videoView.setBackground(getResources().getDrawable(bImage));
		addView(videoView);

		RelativeLayout.LayoutParams imParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		imParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		imageView = new ImageView(getContext());
		imageView.setOnClickListener(this);
		imageView.setBackground(getResources().getDrawable(
				com.easemob.xxdd.R.drawable.video_play));
		addView(imageView, imParams);
	}

	public void setVideoPath(String path) {
		this.path = path;
	}

	/**
	 * Does nothing until setVideoPath has supplied a path; it hides the overlay, clears the
	 * placeholder so frames show, and reloads the path each time, so playback starts from the
	 * source again.
	 */
	public void start() {
		if(videoView == null || path == null)return;
		imageView.setBackground(getResources().getDrawable(
				com.easemob.xxdd.R.drawable.video_pause));
		imageView.setVisibility(View.GONE);
		videoView.setBackground(null);
		videoView.setVideoPath(path);
		videoView.start();
	}
	
	/**
	 * Shows the overlay with the play icon so that the next tap resumes playback.
	 */
	public void pause() {
		if(videoView == null )return;
		videoView.pause();
		imageView.setBackground(getResources().getDrawable(
				com.easemob.xxdd.R.drawable.video_play));
		imageView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Only stops the player; the overlay and background stay as they were.
	 */
	public void stop() {
		if(videoView == null )return;
		videoView.stopPlayback();
	}
	
	@Override
	public void onPrepared(MediaPlayer mp) {

	}

	/**
	 * Marks the player stopped so the next overlay tap goes through start() and reloads the path.
	 * Returning false tells MediaPlayer the error was not handled, so the completion listener is
	 * also called.
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		videoView.setPlayState(VideoState.VIDEO_STOP);
		videoView.setBackground(getResources().getDrawable(bImage));
		imageView.setVisibility(View.VISIBLE);
		imageView.setBackground(getResources().getDrawable(com.easemob.xxdd.R.drawable.video_play));
		return false;
	}


	@Override
	public void onCompletion(MediaPlayer mp) {

	}

	/**
	 * Toggles the overlay only while playing; returning false leaves the touch event unconsumed
	 * for the video view.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (videoView.getPlayState() == VideoState.VIDEO_PLAY) {
			imageView.setVisibility(imageView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
		}
		return false;
	}

	/**
	 * Stopped restarts from the path through start(), paused resumes without reloading it, and
	 * playing pauses.
	 */
	@Override
	public void onClick(View v) {
		if (videoView.getPlayState() == VideoState.VIDEO_STOP) {
			start();
		} else if (videoView.getPlayState() == VideoState.VIDEO_PAUSE) {
			imageView.setBackground(getResources().getDrawable(com.easemob.xxdd.R.drawable.video_pause));
			imageView.setVisibility(View.GONE);
			videoView.start();
		} else if (videoView.getPlayState() == VideoState.VIDEO_PLAY) {
			pause();
		}
	}

	/**
	 * Only logs buffering start and end; returning false reports the info as unhandled.
	 */
	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		switch (what) {
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			Log.e("VideoViewControl", "MediaPlayer.MEDIA_INFO_BUFFERING_START");
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			Log.e("VideoViewControl", "MediaPlayer.MEDIA_INFO_BUFFERING_END");
			break;
		}
		return false;
	}
}
