/*
 * Records 48 kHz stereo 16-bit audio from the microphone on a background thread and sends each
 * chunk read through RoomMainActivity.mediaControl. A chunk is sent as common audio when
 * sendToServer is set and as file audio when saveToFile is set. One shared instance exists.
 * initRecorder prepares the AudioRecord, the echo and noise effects, and a thread running
 * RecordLoop. Both stop methods bump stopCount under lock, so a RecordLoop that has not started
 * recording yet exits without starting.
 */
package com.easemob.xxdd.media;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder.AudioSource;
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

public class VoiceRecorder {
	private static VoiceRecorder sInstance = null;
	public static int sUserId;

	private BufferedOutputStream pcmOutput;
	public AudioRecord audioRecord;
	protected int bufferSize;
	private byte[] buffer;
	private AcousticEchoCanceler echoCanceler;
	private NoiseSuppressor noiseSuppressor;
	// 录制线程
	public Thread recordThread;
	// 录制控制
	public volatile boolean recording = false;
	public boolean saveToFile = false;
	public boolean sendToServer = false;
	public boolean enabled = false;
	Object lock;
	private int stopCount;
	Context context;


	/**
	 * sUserId is updated on every call, even when the instance already exists; RecordLoop reads it
	 * when it begins recording.
	 */
	synchronized public static VoiceRecorder getInstance(int userId, Context context) {
		if (sInstance == null) {
			sInstance = new VoiceRecorder(sUserId, context);
		}
		sUserId = userId;
		return sInstance;
	}

	private VoiceRecorder(int userId, Context context) {
		initRecorder();
		lock = new Object();
		this.context=context;
	}

	// 检查是否支持回声消除
	@SuppressLint("NewApi")
	public static boolean isEchoCancelerAvailable() {
		return AcousticEchoCanceler.isAvailable();
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	public boolean initRecorder() {
		boolean flag = false;
		try {
			recordThread = new Thread(new RecordLoop());
			// Rounds the minimum buffer up to a multiple of 1920 bytes, always adding a block: a
			// minimum of 3840 gives (2 + 1) * 1920 = 5760.
			bufferSize = ((AudioRecord.getMinBufferSize(48000, AudioFormat.CHANNEL_CONFIGURATION_STEREO,
					AudioFormat.ENCODING_PCM_16BIT) / 1920) + 1) * 1920;
			audioRecord = new AudioRecord(AudioSource.MIC, 48000, AudioFormat.CHANNEL_CONFIGURATION_STEREO,
					AudioFormat.ENCODING_PCM_16BIT, bufferSize);
			buffer = new byte[bufferSize];
			// 回声消除
			if (isEchoCancelerAvailable()) {
				if (echoCanceler == null) {
					echoCanceler = AcousticEchoCanceler.create(audioRecord.getAudioSessionId());
					echoCanceler.setEnabled(true);
				}
				if (noiseSuppressor == null) {
					noiseSuppressor = NoiseSuppressor.create(audioRecord.getAudioSessionId());
					noiseSuppressor.setEnabled(true);
				}
				flag = echoCanceler.getEnabled();
			} else {
				Log.e("VoiceRecoder", "获取回声对象失败");
				flag = false;
			}
		} catch (Exception e) {
		}
		return flag;
	}

	public int[] getRecordFormat() {
		return new int[] { audioRecord.getChannelCount(), audioRecord.getSampleRate() };
	}

	@SuppressLint("NewApi")
	public boolean stopRecord() {
		boolean flag=false;
		try {
			synchronized (lock) {
				// Raising stopCount under the same lock RecordLoop checks means a loop created
				// before this call will never start recording.
				stopCount++;
				recording = false;
			}
			if (audioRecord != null) {
				audioRecord.stop();
				audioRecord.release();
			}
			
			// If no echo canceler was created, it returns false here, and the noise suppressor and
			// context are left as they are.
			if(echoCanceler==null){
				return flag;
			}
			echoCanceler.setEnabled(false);
			echoCanceler.release();
			
			if(noiseSuppressor==null){
				return flag;
			}
			noiseSuppressor.setEnabled(false);
			noiseSuppressor.release();
			
			if (sInstance != null) {
				sInstance.context=null;
			}
		} catch (Exception e) {
			Log.e("VoiceRecord", e.getMessage());
			e.printStackTrace();
		}
		return true;
	}
	/**
	 * Stops capture but keeps the AudioRecord and effects, so recording can start again later with
	 * a new RecordLoop.
	 */
	public boolean stopRecording() {
		try {
			synchronized (lock) {
				stopCount++;
				recording = false;
			}
			if (audioRecord != null) {
				audioRecord.stop();
			}
		} catch (Exception e) {
			Log.e("VoiceRecord", e.getMessage());
			e.printStackTrace();
		}
		return true;
	}

	private void openPcmFile() {
		// Replaces any existing file at this fixed path with a new empty one; on failure pcmOutput
		// stays unset.
		File file = new File(FileUtils.SDPATH + "/aaaa.pcm");
		if (file.exists()) {
			// 如果已存在,则删除原文件
			file.delete();
		}
		try {
			pcmOutput = new BufferedOutputStream(new FileOutputStream(file));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public class RecordLoop implements Runnable {
		/**
		 * Captured when the loop object is created, so stops requested after creation but before
		 * run are detected.
		 */
		private final int startCount = stopCount;

		@Override
		public void run() {
			synchronized (lock) {
				if (stopCount != startCount) {
					return;
				}
				audioRecord.startRecording();
				recording = true;
			}
			// One data object is reused for every chunk and both destinations, its type, length
			// and bytes overwritten before each send.
			UiVideoData data = new UiVideoData();
			data._userid = sUserId;
			// Ends when recording is cleared or the media control goes away. Read errors are
			// logged, and one bad read does not end the loop.
			while (recording && RoomMainActivity.mediaControl != null) {
				try {
					int read = audioRecord.read(buffer, 0, bufferSize);
					if (buffer != null && read > 0) {
						// read may return fewer bytes than bufferSize, so only the bytes actually
						// read are copied and sent.
						byte[] temp = Arrays.copyOf(buffer, read);
						if (sendToServer) {
							data._mediatype = MediaType.COMMON_AUDIO;
							data._len = temp.length;
							data._data = temp;
							RoomMainActivity.mediaControl.MediaControlUnit_sendMsg(PduType.LIBPDU_MEDIA_DATA, data);
						}
						if (saveToFile) {
							data._mediatype = MediaType.FILE_AUDIO;
							data._len = temp.length;
							data._data = temp;
							RoomMainActivity.mediaControl.MediaControlUnit_sendMsg(PduType.LIBPDU_MEDIA_DATA, data);
						}

					}
				} catch (Exception e) {
					Log.e("recordSound", "record or send failed", e);
				}

			}
			Log.e("recordSound", "end");

		}
	}

}
