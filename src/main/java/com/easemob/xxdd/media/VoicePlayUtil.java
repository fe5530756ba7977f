/*
 * Plays 48 kHz stereo 16-bit PCM chunks from m_in_q on the play thread through a streaming
 * AudioTrack. The loop runs while RoomMainActivity.mcu is set and flag is true. release ends it by
 * clearing flag and offering an empty chunk so that a blocked take returns.
 */
package com.easemob.xxdd.media;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import com.easemob.xxdd.activity.RoomMainActivity;

import java.util.concurrent.ArrayBlockingQueue;

public class VoicePlayUtil {
	public boolean runFlag = false;
	public static boolean stopPlayFlag = false;
	public AudioTrack m_out_trk;
	public int m_out_buf_size;
	public byte[] m_out_bytes;
	public Thread play;
	private volatile boolean flag = true;
	public int count = 0;

	public VoicePlayUtil() {
		init();
	}

	private void init() {
		try {
			int minBufferSize = AudioTrack
					.getMinBufferSize(48000,
							AudioFormat.CHANNEL_CONFIGURATION_STEREO,
							AudioFormat.ENCODING_PCM_16BIT);
			// For a minimum buffer of 7680 bytes: (7680/1920+1)*10 = 50, so the track gets 50*1920
			// = 96000 bytes.
			m_out_buf_size = ((minBufferSize / 1920) + 1) * 10;
			m_out_trk = new AudioTrack(AudioManager.STREAM_MUSIC, 48000,
					AudioFormat.CHANNEL_CONFIGURATION_STEREO,
					AudioFormat.ENCODING_PCM_16BIT, m_out_buf_size * 1920, AudioTrack.MODE_STREAM);
			m_out_bytes = new byte[m_out_buf_size];
			play = new Thread(new playRecord());
			m_in_q = new ArrayBlockingQueue<byte[]>(100);
		} catch (Exception e) {

		}

	}

	public int[] getAudioRecordConf() {
		return new int[] { m_out_trk.getSampleRate(),
				m_out_trk.getChannelCount() };
	}

	class playRecord implements Runnable {
		@Override
		public void run() {
			try {
				m_out_trk.play();
				while (RoomMainActivity.mcu != null && flag) {
					// 暂停播放时等待
					while (stopPlayFlag) {
						Thread.sleep(2000);
					}
					byte[] temp = m_in_q.take();
					if (temp != null) {
						m_out_trk.write(temp, 0, temp.length);
					}
				}
			} catch (IllegalStateException e) {
				// Builds a new track, thread and queue; the new thread is not started here.
				init();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public ArrayBlockingQueue<byte[]> m_in_q;

	public boolean release() {
		try {
			flag = false;
			// The empty chunk wakes take() so the loop can see flag is false; writing it plays
			// nothing.
			m_in_q.offer(new byte[0]);
			runFlag = false;
			if (m_out_trk != null) {
		 		m_out_trk.stop();
		 		m_out_trk.release();
			}
			m_out_trk = null;
		} catch (Exception e) {
			Log.e("VoicePlayRelease", e.getMessage());
		}
		return true;
	}
}
