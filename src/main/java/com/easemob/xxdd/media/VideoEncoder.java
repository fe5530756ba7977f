/*
 * Feeds NV21 camera frames to a MediaCodec H.264 encoder set up in the constructor, converting
 * each frame to NV12 first. After each frame, every encoded unit the codec has ready is sent to
 * the media server in the shared UiVideoData object. If the encoder cannot be created, codec stays
 * null and every later call does nothing. Calls should end with stop and then release;
 * encodeFrame, stop and release share one lock.
 */
package com.easemob.xxdd.media;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Log;

import com.easemob.xxdd.jni.imp.MediaControlUnit;
import com.easemob.xxdd.jni.model.MediaType;
import com.easemob.xxdd.jni.model.PduType;
import com.easemob.xxdd.jni.model.UiVideoData;

import java.nio.ByteBuffer;

/**
 * H.264 encoder of the local camera: each NV21 preview frame is encoded with MediaCodec, and every
 * encoded unit goes to the media server as this user's video (LIBPDU_MEDIA_DATA with videoData).
 */
@SuppressLint("NewApi")
public class VideoEncoder {
	private static final String TAG = "VideoEncoder";
	private static final String MIME = "video/avc";
	private final int width;
	private final int height;
	private final UiVideoData videoData;
	private final MediaControlUnit mediaUnit;
	private MediaCodec codec;
	private final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
	private long frameIndex = 0;
	private final int frameRate;

	public VideoEncoder(int width, int height, int frameRate, int bitRate, UiVideoData videoData,
			MediaControlUnit mediaUnit) {
		this.width = width;
		this.height = height;
		this.frameRate = frameRate;
		this.videoData = videoData;
		this.mediaUnit = mediaUnit;
		try {
			MediaFormat format = MediaFormat.createVideoFormat(MIME, width, height);
			format.setInteger(MediaFormat.KEY_COLOR_FORMAT,
					MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
			format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
			format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
			// Asks for a key frame about every second.
			format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
			codec = MediaCodec.createEncoderByType(MIME);
			codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
			codec.start();
		} catch (Exception e) {
			Log.e(TAG, "no H.264 encoder: " + e.getMessage());
			if (codec != null) {
				codec.release();
			}
			codec = null;
		}
	}

	/**
	 * Encodes one NV21 frame and sends what the codec has ready.
	 */
	public synchronized void encodeFrame(byte[] nv21) {
		if (codec == null || nv21 == null) {
			return;
		}
		try {
			// Waits at most 10 ms for a free input buffer; if none frees up, this frame is
			// dropped, but ready output is still drained below.
			int in = codec.dequeueInputBuffer(10000);
			if (in >= 0) {
				ByteBuffer input = codec.getInputBuffer(in);
				input.clear();
				input.put(toNv12(nv21));
				// Timestamps are in microseconds from the frame count: frame 3 at 15 fps is 3 *
				// 1000000 / 15 = 200000. Math.max stops a frame rate of 0 from dividing by zero.
				codec.queueInputBuffer(in, 0, nv21.length, frameIndex++ * 1000000L / Math.max(frameRate, 1), 0);
			}
			int out;
			// A zero timeout takes only output that is ready now; any negative status, such as a
			// format change or no output yet, ends the loop until the next frame.
			while ((out = codec.dequeueOutputBuffer(info, 0)) >= 0) {
				ByteBuffer output = codec.getOutputBuffer(out);
				// Each unit is copied out before its buffer goes back to the codec, which may then
				// reuse that memory.
				byte[] unit = new byte[info.size];
				output.position(info.offset);
				output.get(unit, 0, info.size);
				codec.releaseOutputBuffer(out, false);
				send(unit);
			}
		} catch (Exception e) {
			Log.e(TAG, "encode: " + e.getMessage());
		}
	}

	private void send(byte[] unit) {
		if (videoData == null || mediaUnit == null) {
			return;
		}
		// One UiVideoData object is refilled for every unit, so its fields hold only the latest
		// unit sent.
		videoData._mediatype = MediaType.COMMON_VIDEO;
		videoData._userid = Integer.parseInt(mediaUnit.userId);
		videoData._len = unit.length;
		videoData._data = unit;
		mediaUnit.MediaControlUnit_sendMsg(PduType.LIBPDU_MEDIA_DATA, videoData);
	}

	/**
	 * NV21 (Y, then V and U interleaved) to NV12 (Y, then U and V), the encoder's input.
	 */
	private byte[] toNv12(byte[] nv21) {
		byte[] nv12 = new byte[nv21.length];
		int ySize = width * height;
		System.arraycopy(nv21, 0, nv12, 0, Math.min(ySize, nv21.length));
		// Swaps each byte pair after the Y plane: with width 4 and height 2, bytes 8 and 9 (V, U)
		// become (U, V).
		for (int i = ySize; i + 1 < nv21.length; i += 2) {
			nv12[i] = nv21[i + 1];
			nv12[i + 1] = nv21[i];
		}
		return nv12;
	}

	/**
	 * Stops encoding but keeps the codec, so release is still needed to free it.
	 */
	public synchronized void stop() {
		if (codec != null) {
			try {
				codec.stop();
			} catch (Exception e) {
				Log.e(TAG, "stop: " + e.getMessage());
			}
		}
	}

	public synchronized void release() {
		if (codec != null) {
			codec.release();
			codec = null;
		}
	}
}
