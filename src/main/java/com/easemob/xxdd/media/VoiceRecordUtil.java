/*
 * Captures microphone PCM at 48 kHz stereo 16-bit and sends each chunk read through
 * RoomMainActivity.mcu. Depending on sendVoice and sendFragment, a chunk goes out as common audio,
 * file audio, or both. getInstance shares one instance, and init builds the AudioRecord, the
 * record thread, and, where the device supports them, echo cancelling and noise suppression.
 * stopCount and mLock make a recordSound that starts after release or releaseRecord return without
 * recording.
 */
package com.easemob.xxdd.media;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.NoiseSuppressor;
import android.util.Log;

import com.easemob.xxdd.activity.RoomMainActivity;
import com.easemob.xxdd.jni.model.MediaType;
import com.easemob.xxdd.jni.model.PduType;
import com.easemob.xxdd.jni.model.UiVideoData;
import com.easemob.xxdd.util.FileUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

@SuppressLint("NewApi")
public class VoiceRecordUtil {
	/**
	 * 录音输入变量定义 /////////
	 */
	public AudioRecord audioRecord;
	protected int m_in_buf_size;
	private byte[] m_in_bytes;
	public volatile boolean flag = false;
	/**
	 * Raised by each release call; every recordSound compares it with the value it saw when it was
	 * built.
	 */
	private int stopCount = 0;
	public boolean sendFragment = false;
	public boolean sendVoice = false;
	/**
	 * Overwritten on every getInstance call and read when a record thread starts, so the latest
	 * caller's id is used.
	 */
	public static int userId = 0;
	Context con;
	private AcousticEchoCanceler canceler;
	private NoiseSuppressor suppressor;

	public Thread record;

	private VoiceRecordUtil(int localuserid, Context con) {
		init();
		mLock = new Object();
		this.con = con;
	}

	private static VoiceRecordUtil voiceRecordUtil = null;

	public static synchronized VoiceRecordUtil getInstance(int localuserid,
			Context con) {
		if (voiceRecordUtil == null) {
			voiceRecordUtil = new VoiceRecordUtil(userId, con);
		}
		userId = localuserid;
		return voiceRecordUtil;
	}

	public static boolean isDeviceSupport() {
		return AcousticEchoCanceler.isAvailable();
	}

	public boolean init() {
		try {
			record = new Thread(new recordSound());
			int minBufferSize = AudioRecord
					.getMinBufferSize(48000,
							AudioFormat.CHANNEL_CONFIGURATION_STEREO,
							AudioFormat.ENCODING_PCM_16BIT);
			// Rounds up to the multiple of 1920 above the minimum, for example 3000 to 3840 and
			// 3840 to 5760.
			m_in_buf_size = (minBufferSize / 1920 + 1) * 1920;
			audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 48000,
					AudioFormat.CHANNEL_CONFIGURATION_STEREO,
					AudioFormat.ENCODING_PCM_16BIT, m_in_buf_size);
			m_in_bytes = new byte[m_in_buf_size];
			// 进行回音处理，去噪处理
			if (isDeviceSupport()) {
				if (canceler == null) {
					canceler = AcousticEchoCanceler.create(audioRecord
							.getAudioSessionId());
					canceler.setEnabled(true);
				}
				if (suppressor == null) {
					suppressor = NoiseSuppressor.create(audioRecord
							.getAudioSessionId());
					suppressor.setEnabled(true);
				}
				return canceler.getEnabled();
			} else {
				Log.e("VoiceRecoder", "获取回声对象失败");
			}
			return false;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Order is channels then sample rate, the reverse of VoicePlayUtil.getAudioRecordConf.
	 */
	public int[] getAudioRecordConf() {
		return new int[] { audioRecord.getChannelCount(),
				audioRecord.getSampleRate() };
	}

	public boolean release() {
		try {
			// Holding mLock keeps this from interleaving with the check-and-start in
			// recordSound.run.
			synchronized (mLock) {
				stopCount++;
				flag = false;
				if (audioRecord != null) {
					audioRecord.stop();
					audioRecord.release();
				}
			}
			// The recorder is already released by now; both effects must exist before they are
			// released and con is cleared.
			if (canceler == null)
				return false;
			canceler.setEnabled(false);
			canceler.release();
			if (suppressor == null) {
				return false;
			}
			suppressor.setEnabled(false);
			suppressor.release();
			if (voiceRecordUtil != null) {
				voiceRecordUtil.con = null;
			}
		} catch (Exception e) {
			Log.e("VoiceRecord", e.getMessage());
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Stops without releasing, so audioRecord stays usable; a recordSound built before this call
	 * will return at once, so recording again needs a new one, as init creates.
	 */
	public boolean releaseRecord() {
		try {
			synchronized (mLock) {
				stopCount++;
				flag = false;
				if (audioRecord != null) {
					audioRecord.stop();
				}
			}
		} catch (Exception e) {
			Log.e("VoiceRecord", e.getMessage());
			e.printStackTrace();
		}
		return true;
	}

	private BufferedOutputStream outputStream;
	Object mLock;

	private void createfile() {
		// Replaces any existing aaaa.pcm under FileUtils.SDPATH and opens a buffered stream to it.
		File f = new File(FileUtils.SDPATH + "/aaaa.pcm");
		if (f.exists()) {
			f.delete();
		}
		try {
			outputStream = new BufferedOutputStream(new FileOutputStream(f));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public class recordSound implements Runnable {
		/**
		 * Snapshot taken when the Runnable is constructed, not when it runs.
		 */
		private final int stopsAtCreate = stopCount;

		@Override
		public void run() {
			synchronized (mLock) {
				// A stop happened between construction and start, so recording must not begin.
				if (stopCount != stopsAtCreate) {
					return;
				}
				audioRecord.startRecording();
				flag = true;
			}
			// One object is reused for every send; its type, length and data are overwritten for
			// each chunk.
			UiVideoData uvd = new UiVideoData();
			uvd._userid = userId;
			while (flag && RoomMainActivity.mcu != null) {
				try {
					// Blocks until data arrives; error codes are negative and are skipped by the
					// len check.
					int len = audioRecord.read(m_in_bytes, 0, m_in_buf_size);
					if (len > 0 && !(m_in_bytes == null)) {
						/**
						 * 拷贝到新的数组中，方便发送
						 */
						byte[] send = null;
						// Copied because m_in_bytes is overwritten by the next read while the sent
						// copy may still be in use.
						send = Arrays.copyOf(m_in_bytes, len);

						/**
						 * 普通声音
						 */
						if (sendVoice) {
							// If both flags are set, the same chunk is sent twice with different
							// media types.
							uvd._mediatype = MediaType.COMMON_AUDIO;
							uvd._len = send.length;
							uvd._data = send;
							RoomMainActivity.mcu.MediaControlUnit_sendMsg(
									PduType.LIBPDU_MEDIA_DATA, uvd);
						}

						/**
						 * 发送片断麦克风讲话
						 */
						if (sendFragment) {
							uvd._mediatype = MediaType.FILE_AUDIO;
							uvd._len = send.length;
							uvd._data = send;
							RoomMainActivity.mcu.MediaControlUnit_sendMsg(
									PduType.LIBPDU_MEDIA_DATA, uvd);
						}
					}
				} catch (Exception e) {
					// The loop goes on after a failure and ends only when flag is cleared or mcu
					// becomes null.
					Log.e("recordSound", "record or send failed", e);
				}
			}
			Log.e("recordSound", "end");
		}
	}

	public boolean stopRecordFlag = false;
}
