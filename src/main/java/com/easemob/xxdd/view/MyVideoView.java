/*
 * Wraps the platform VideoView to remember whether it is stopped, playing or paused. start, pause
 * and stopPlayback set the state after the platform call, and the end of playback sets it back to
 * stopped before passing the event to the caller's listener.
 */
package com.easemob.xxdd.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * VideoView that keeps its play state: start plays, pause pauses, stopPlayback and the end of
 * the video stop.
 */
public class MyVideoView extends VideoView {
	private VideoState playState = VideoState.VIDEO_STOP;
	private MediaPlayer.OnCompletionListener completionListener;

	public MyVideoView(Context context) {
		this(context, null);
	}

	public MyVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// This internal listener is registered once on the base class; it resets the state first,
		// then forwards to the caller's listener if there is one.
		super.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				playState = VideoState.VIDEO_STOP;
				if (completionListener != null) {
					completionListener.onCompletion(mp);
				}
			}
		});
	}

	@Override
	public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
		// Stores the listener instead of replacing the internal one, so completion still resets
		// the state.
		completionListener = l;
	}

	@Override
	public void start() {
		super.start();
		playState = VideoState.VIDEO_PLAY;
	}

	@Override
	public void pause() {
		super.pause();
		playState = VideoState.VIDEO_PAUSE;
	}

	@Override
	public void stopPlayback() {
		super.stopPlayback();
		playState = VideoState.VIDEO_STOP;
	}

	public VideoState getPlayState() {
		return playState;
	}

	public void setPlayState(VideoState state) {
		playState = state;
	}

	public enum VideoState {
		VIDEO_STOP, VIDEO_PLAY, VIDEO_PAUSE
	}
}
