package com.easemob.xxdd.view.video;

import android.content.Context;
import android.widget.MediaController;

/**
 * Play/pause and seek bar for an IjkVideoView, shown over it on a tap. useFastForward adds the
 * rewind and fast-forward buttons.
 */
public class VRMediaController extends MediaController {
	public VRMediaController(Context context, IjkVideoView videoView, boolean useFastForward) {
		super(context, useFastForward);
		setMediaPlayer(videoView);
	}
}
