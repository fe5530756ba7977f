/*
 * Plays 16-bit stereo PCM at 48 kHz. Byte arrays placed on pcmQueue are written in order to a
 * streaming AudioTrack by PlayLoop on playThread. stopPlayback ends the loop and frees the track.
 */
package com.easemob.xxdd.media;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import com.easemob.xxdd.activity.RoomMainActivity;

import java.util.concurrent.ArrayBlockingQueue;

public class VoicePlayer {
	public Thread playThread;
	public ArrayBlockingQueue<byte[]> pcmQueue;
	public static boolean paused = false;
	public AudioTrack audioTrack;
	public byte[] buffer;
	public int bufferSize;
	public boolean closing = false;
	private boolean playing = true;

	public int pendingCount = 0;

	public VoicePlayer() {
		initAudio();
	}

	private void initAudio() {
		try {
			// Sizes are counted in 1920-byte blocks, which is 10 ms at 48000 Hz x 2 channels x 2
			// bytes. For a minimum of 7680 bytes, (4 + 1) * 10 = 50 blocks, giving a 96000-byte
			// track buffer, about half a second.
			bufferSize = (((AudioTrack.getMinBufferSize(48000, AudioFormat.CHANNEL_CONFIGURATION_STEREO,
					AudioFormat.ENCODING_PCM_16BIT) / 1920) + 1) * 10);
			audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 48000, AudioFormat.CHANNEL_CONFIGURATION_STEREO,
					AudioFormat.ENCODING_PCM_16BIT, bufferSize * 1920, AudioTrack.MODE_STREAM);
			buffer = new byte[bufferSize];
			playThread = new Thread(new PlayLoop());
			pcmQueue = new ArrayBlockingQueue<byte[]>(100);
		} catch (Exception e) {
		}
	}

	public int[] getAudioFormat() {
		return new int[] { audioTrack.getSampleRate(), audioTrack.getChannelCount() };
	}

	public boolean stopPlayback() {
		try {
			playing = false;
			// An empty array wakes a take() blocked in PlayLoop so it can see playing is false;
			// writing it plays nothing.
			pcmQueue.offer(new byte[0]);
			closing = false;
			if (audioTrack != null) {
				audioTrack.stop();
				audioTrack.release();
			}
			audioTrack = null;
		} catch (Exception e) {
			Log.e("VoicePlayRelease", e.getMessage());
		}
		return true;
	}

	class PlayLoop implements Runnable {
		public void run() {
			try {
				audioTrack.play();
				while (RoomMainActivity.mediaControl != null && playing) {
					// While paused, the loop polls every two seconds and leaves queued data
					// waiting.
					while (paused) {
						Thread.sleep(2000l);
					}
					byte[] audioBuffer = pcmQueue.take();
					if (audioBuffer != null) {
						audioTrack.write(audioBuffer, 0, audioBuffer.length);
					}
				}
			} catch (IllegalStateException e) {
				// An IllegalStateException from the track rebuilds the track, thread and queue,
				// but this loop still ends here.
				initAudio();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

}
