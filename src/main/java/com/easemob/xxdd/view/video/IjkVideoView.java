package com.easemob.xxdd.view.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * Video player view; plays through the platform's MediaPlayer.
 */
public class IjkVideoView extends VideoView {
	public IjkVideoView(Context context) {
		super(context);
	}

	public IjkVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
