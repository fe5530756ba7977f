/*
 * Feeds H.264 frames into an Android MediaCodec that renders straight onto a SurfaceView's
 * surface. The constructor stores size and frame interval, then calls initDecoder, which
 * configures and starts the codec and opens a fresh output file. Each decoder call copies one
 * frame into a free input buffer with a count-based timestamp, then renders up to ten output
 * buffers. Repeated lack of input buffers flushes and later rebuilds the codec, and any exception
 * rebuilds it too. After stop, readFlag is false and frames are ignored.
 */
package com.easemob.xxdd.media;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;
import android.view.SurfaceView;

import com.easemob.xxdd.jni.imp.MediaControlUnit;
import com.easemob.xxdd.util.FileUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.ArrayBlockingQueue;

@SuppressLint("NewApi")
public class Decoder {
    private MediaCodec mCodec;
    private SurfaceView mSurfaceView;
    private BufferedOutputStream outputStream;
    private static final String MIME_TYPE = "video/avc"; // H.264 Advanced Video
    MediaCodec.BufferInfo bufferInfo;
    Thread readFileThread;
    boolean isInit = false;
    public ArrayBlockingQueue<byte[]> queue = new ArrayBlockingQueue<byte[]>(
            10000);
    /**
     * Frames queued so far; multiplied by TIME_INTERNAL to give each frame's presentation time.
     */
    int mCount = 0;
    boolean stopMediac = false;
    /**
     * decoder() does nothing while this is false; stop clears it and nothing shown sets it back.
     */
    public boolean readFlag = true;
    /**
     * Consecutive calls that found no free input buffer; reset whenever a frame is queued.
     */
    int num = 0;
    /**
     * Flushes since the last rebuild; successful frames do not reset it.
     */
    int flushNum = 0;
    public int VIDEO_WIDTH;
    public int VIDEO_HEIGHT;
    public int TIME_INTERNAL;

    public SurfaceView getmSurfaceView() {
        return mSurfaceView;
    }

    public Decoder(SurfaceView mSurfaceView, int width, int height, int frame) {
        this.VIDEO_WIDTH = width;
        this.VIDEO_HEIGHT = height;
        this.TIME_INTERNAL = frame;
        this.mSurfaceView = mSurfaceView;
        initDecoder();
    }

    /**
     * Errors are only logged, so afterwards mCodec may be null or not started; decoder() checks
     * for null.
     */
    public void initDecoder() {
        try {
            mCodec = MediaCodec.createDecoderByType(MIME_TYPE);
            final MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE,
                    VIDEO_WIDTH, VIDEO_HEIGHT);

            // Input size limit is width times height bytes, e.g. 1280x720 gives 921600; a frame
            // too big for the codec's buffer makes buffer.put throw, which decoder()'s catch turns
            // into a rebuild.
            format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, VIDEO_WIDTH
                    * VIDEO_HEIGHT);
            // Passing the surface lets releaseOutputBuffer with true display frames directly.
            mCodec.configure(format, mSurfaceView.getHolder().getSurface(),
                    null, 0);
            mCodec.start();
            createfile();
        } catch (Exception e) {
            Log.e("Decoder---->", "创建解码器异常");
            e.printStackTrace();
        }
    }

    /**
     * Flags go first so later decoder() calls are ignored; mCodec is nulled only if stopping or
     * releasing throws.
     */
    public void stop() {
        try {
            readFlag = false;
            stopMediac=true;
            if (outputStream != null) {
                outputStream.close();
            }
            mCodec.stop();
            mCodec.release();
        } catch (Exception e) {
            mCodec = null;
            Log.e("Decoder", "关闭解码器错误");
        }
    }

    /**
     * Closes any earlier stream and deletes test1.h264 so each init starts an empty file; open
     * errors are only printed.
     */
    private void createfile() {
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        File file = new File(FileUtils.SDPATH + "/test1.h264");
        if (file.exists()) {
            file.delete();
        }
        try {
            outputStream = new BufferedOutputStream(
                    new FileOutputStream(file));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void decoder(byte[] data) {
        if (readFlag) {
            if (data == null) {
                return;
            }
            try {
                if (mCodec != null) {
                    ByteBuffer[] inputBuffers = mCodec.getInputBuffers();
                    int inIndex = mCodec.dequeueInputBuffer(1200);
                    if (inIndex >= 0) {
                        num = 0;
                        ByteBuffer buffer = inputBuffers[inIndex];
                        buffer.clear();
                        buffer.put(data);
                        // Timestamp is mCount times TIME_INTERNAL, e.g. interval 40000 gives the
                        // third frame 80000.
                        mCodec.queueInputBuffer(inIndex, 0, data.length, mCount
                                * TIME_INTERNAL, 0);
                        mCount++;
                    } else {
                        // No free input buffer: flush after 10 misses, recreate after 3 flushes
                        num++;
                        // Ten misses flush the codec; once three flushes accumulate and
                        // MediaControlUnit.decoderFlag is set, the codec is rebuilt.
                        if (num == 10) {
                            mCodec.flush();
                            Log.e("aaaaaaaaaa", "刷新解码器");
                            num = 0;
                            flushNum++;
                            if (flushNum >= 3 && MediaControlUnit.decoderFlag) {
                                flushNum = 0;
                                mCodec.stop();
                                mCodec.release();
                                mCodec = null;
                                initDecoder();
                            }
                        }
                        // The frame that found no buffer is dropped, not retried.
                        return;
                    }
                    bufferInfo = new MediaCodec.BufferInfo();
                    int outIndex = mCodec
                            .dequeueOutputBuffer(bufferInfo, 1200);
                    int count = 0;
                    // Output is drained only while the view's tag reads "0", at most ten buffers
                    // per call; a null tag throws into the catch below.
                    while (outIndex >= 0 && mSurfaceView.getTag().toString().equals("0") && count < 10) {
                        mCodec.releaseOutputBuffer(outIndex, true);
                        outIndex = mCodec.dequeueOutputBuffer(bufferInfo, 1200);
                        count++;
                    }
                }
            } catch (Exception e) {
                // Any failure releases the codec, ignoring release errors, and builds a new one;
                // the current frame is lost.
                Log.e("aaaaa", "不支持！");
                try {
                    if (mCodec != null) {
                        mCodec.release();
                    }
                } catch (Exception ignored) {
                }
                mCodec = null;
                initDecoder();
            }
        }
    }
}
