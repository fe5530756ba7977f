/*
 * Drives a device-check screen with three independent tests: a recording test handed to
 * RecordManager, playback of a bundled test clip with a percentage progress bar, and a camera
 * preview on a SurfaceView. Button taps all go through onClick. Opening or switching the camera
 * and starting playback each call recordManager.stopRecord() first. A one-second handler loop
 * reads the MediaPlayer position into the second progress bar for as long as the clip plays.
 * onDestroyView clears that loop, then releases the camera, the player and the recording.
 */
package com.easemob.xxdd.fragment;

import android.content.res.AssetFileDescriptor;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.easemob.xxdd.R;
import com.easemob.xxdd.util.RecordManager;
import com.easemob.xxdd.util.ToastUtils;

import java.io.File;

/**
 * 检测设备
 */
public class CheckEquipmentFragment extends BaseOprationFragmentV4 implements View.OnClickListener, SurfaceHolder.Callback {

    private ImageView mic_stop;
    private SurfaceView surface;
    /**
     * Shows playback progress as a percentage from 0 to 100; the other bar found in onCreateView
     * goes to RecordManager instead.
     */
    private ProgressBar mProgressBar1;
    private RecordManager recordManager;
    private ImageView mic_play;
    /**
     * Null whenever no camera is held; stopCamera sets it back to null, so a null check tells
     * whether a preview has to be released.
     */
    private Camera mCamera;

    @Override
    protected FragmentManager getAvailFragmentManager() {
        return null;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.activity_check, null);
        mRootView.setOnClickListener(this);

        ProgressBar pb = (ProgressBar) mRootView.findViewById(R.id.preview_progressBar);
        mProgressBar1 = (ProgressBar) mRootView.findViewById(R.id.preview_progressBar1);
        // The recording target lives in external storage, while play() reads a bundled asset of
        // the same name, so this file is not what play() plays.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "test_audio.mp3";
        File file = new File(path);
        recordManager = new RecordManager(file, pb);

        final View voice_play = mRootView.findViewById(R.id.voice_play);
        voice_play.setOnClickListener(this);
        final View voice_pause = mRootView.findViewById(R.id.voice_pause);
        voice_pause.setOnClickListener(this);

        surface = (SurfaceView) mRootView.findViewById(R.id.surface);
        surface.getHolder().addCallback(this);
        final View openMedio = mRootView.findViewById(R.id.openMedio);
        openMedio.setOnClickListener(this);
        final View closeMedio = mRootView.findViewById(R.id.closeMedio);
        closeMedio.setOnClickListener(this);
        final View switchMedio = mRootView.findViewById(R.id.switchMedio);
        switchMedio.setOnClickListener(this);
        return mRootView;
    }



    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    /**
     * Starts on the back camera; switchMedio flips it before reopening, so the choice carries over
     * to later openMedio taps.
     */
    int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.openMedio:
                recordManager.stopRecord();
                // Tapping open while a camera is held releases it and opens a fresh one, so the
                // preview is restarted rather than opened twice.
                if (mCamera == null) {
                    initCamera();
                } else {
                    stopCamera();
                    initCamera();
                }
                break;
            case R.id.closeMedio:
                stopCamera();
                break;
            case R.id.switchMedio:
                recordManager.stopRecord();
                // The current camera must be released before Camera.open is called for the other
                // facing.
                stopCamera();
                cameraId = (cameraId == Camera.CameraInfo.CAMERA_FACING_BACK) ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
                initCamera();
                break;
            case R.id.voice_play:
                recordManager.stopRecord();
                play();
                break;
            case R.id.voice_pause:
                stopAudio();
                break;
        }
    }


    /**
     * Preview is stopped before release, and the field is cleared so a repeat call does nothing.
     */
    private void stopCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    private void play() {
        AssetFileDescriptor fileDescriptor = null;
        try {
            fileDescriptor = mActivity.getAssets().openFd("test_audio.mp3");
            // A new player is created unless one is playing; one that has ended is released first.
            if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
                stopAudio();
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
                mediaPlayer.setLooping(false);
                mediaPlayer.prepare();

                mediaPlayer.start();

                // Starts the progress loop; each message reschedules the next one while the player
                // is still playing.
                progressHandler.sendEmptyMessageDelayed(1, 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.getToastUtils().showToast(mActivity, "播放失败");
        } finally {
            if (fileDescriptor != null) {
                try {
                    // Closed whether or not playback started; setDataSource has already been
                    // handed the descriptor, offset and length.
                    fileDescriptor.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * The surface callbacks do nothing, so the preview starts only when a camera button is tapped.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops any queued progress tick so the handler does not touch mProgressBar1 after the
        // view is gone.
        progressHandler.removeCallbacksAndMessages(null);
        stopCamera();
        stopAudio();
        stopRecord();
    }

    private void stopRecord() {
        if (recordManager != null) {
            recordManager.stopRecord();
        }
    }

    MediaPlayer mediaPlayer;

    Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The loop ends on its own once the clip finishes or the fragment is detached, because
            // no new message is then posted.
            if (isAdded() && mediaPlayer != null && mediaPlayer.isPlaying()) {
                int p = mediaPlayer.getCurrentPosition();
                int d = mediaPlayer.getDuration();
                // Converts milliseconds to percent, e.g. position 30000 of duration 120000 gives
                // 25.0, shown as 25.
                double x = (p / (double) d) * 100;
                mProgressBar1.setProgress((int) x);
                progressHandler.sendEmptyMessageDelayed(1, 1000);
            }
        }
    };

    void stopAudio() {
        // The player is stopped and released whether it plays or has ended.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void initCamera() {
        try {
            // Rotation 90 suits a portrait screen; any failure is only printed, and the preview
            // stays off.
            mCamera = Camera.open(cameraId);
            mCamera.setPreviewDisplay(surface.getHolder());
            mCamera.setDisplayOrientation(90);
            mCamera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
