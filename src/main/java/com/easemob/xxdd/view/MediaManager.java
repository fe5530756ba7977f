package com.easemob.xxdd.view;

/**
 * Whether voice playback is paused; the voice rows' progress bars stand still while it is.
 */
public class MediaManager {
	private static boolean isPause = false;

	public static void pause() {
		isPause = true;
	}

	public static void resume() {
		isPause = false;
	}

	public static boolean isPause() {
		return isPause;
	}
}
