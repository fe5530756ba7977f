/*
 * Records the microphone to a file and polls the recorder on the main looper so a progress bar
 * follows the input level. The constructor starts recording; stopRecord ends polling, releases the
 * recorder and empties the bar. recorder is null whenever recording failed to start or has
 * stopped, and both the poller and stopRecord check it.
 */
package com.easemob.xxdd.util;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;

import java.io.File;

/**
 * 麦克风检测: 创建后即开始录音到 file, 每 100ms 用当前音量刷新 progressBar; stopRecord 结束
 */
public class RecordManager {

	private static final int MAX_AMPLITUDE = 32767;
	private static final int LEVEL_INTERVAL = 100;

	private final File file;
	private final ProgressBar progressBar;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private MediaRecorder recorder;

	private final Runnable levelUpdater = new Runnable() {
		@Override
		public void run() {
			if (recorder == null) {
				return;
			}
			try {
				// The amplitude is scaled to the bar's range: 16384 with a max of 100 gives 50
				// after integer division.
				progressBar.setProgress(recorder.getMaxAmplitude() * progressBar.getMax() / MAX_AMPLITUDE);
			} catch (Exception e) {
				e.printStackTrace();
			}
			handler.postDelayed(this, LEVEL_INTERVAL);
		}
	};

	public RecordManager(File file, ProgressBar progressBar) {
		this.file = file;
		this.progressBar = progressBar;
		startRecord();
	}

	private void startRecord() {
		try {
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			recorder.setOutputFile(file.getAbsolutePath());
			recorder.prepare();
			recorder.start();
			handler.postDelayed(levelUpdater, LEVEL_INTERVAL);
		} catch (Exception e) {
			// 没有麦克风或没有录音权限
			e.printStackTrace();
			// Releasing the half-set-up recorder and nulling it makes stopRecord and the poller
			// skip it.
			if (recorder != null) {
				recorder.release();
				recorder = null;
			}
		}
	}

	public void stopRecord() {
		// Polling stops before release, so the poller never queries a released recorder.
		handler.removeCallbacks(levelUpdater);
		if (recorder != null) {
			try {
				recorder.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
			recorder.release();
			recorder = null;
		}
		progressBar.setProgress(0);
	}
}
