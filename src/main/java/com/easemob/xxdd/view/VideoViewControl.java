/*
 * Wraps a MyVideoView with a centered play/pause icon and drives playback from taps. init builds
 * both children. setVideoPath only stores the path; start loads it, begins playback and hides the
 * icon. A click on the icon reads the video's play state: stopped starts from the path, paused
 * resumes, and playing pauses and shows the icon again. While playing, a touch on the video
 * toggles the icon. The MediaPlayer callbacks take no action.
 */
package com.easemob.xxdd.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.easemob.xxdd.PublicApplication;
import com.easemob.xxdd.R;
import com.easemob.xxdd.util.ScreenUtils;

public class VideoViewControl extends RelativeLayout implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener ,View.OnTouchListener, View.OnClickListener {

    private MyVideoView videoView;
    private ImageView imageView;
    private String path;

    public VideoViewControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public VideoViewControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoViewControl(Context context) {
        super(context);
        init();
    }

    private void init() {
        removeAllViews();
        videoView = new MyVideoView(getContext());
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
        videoView.setOnPreparedListener(this);
        videoView.setOnTouchListener(this);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Width is the screen width minus 40 dp, and height is half the full screen width. A 1080
        // px screen at 3 px per dp gives 960 x 540.
        layoutParams.width = PublicApplication.getInstance().ScreenWidth - ScreenUtils.dip2px(getContext(), 40);
        layoutParams.height = (PublicApplication.getInstance().ScreenWidth - ScreenUtils.dip2px(getContext(), 0)) * 1 / 2;
        videoView.setLayoutParams(layoutParams);
        // The placeholder image shows until start clears the background.
        videoView.setBackground(getResources().getDrawable(R.drawable.tea_head));
        addView(videoView);
        LayoutParams layoutParams1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams1.addRule(CENTER_IN_PARENT);
        imageView = new ImageView(getContext());
        imageView.setOnClickListener(this);
        imageView.setBackground(getResources().getDrawable(R.drawable.video_play));
        addView(imageView, layoutParams1);
    }

    public void setVideoPath(String path) {
        this.path = path;
    }

    public void start() {
        // Without a path, start does nothing, so the icon has no effect in the stopped state until
        // setVideoPath is called.
        if(videoView != null && path != null) {
            imageView.setBackground(getResources().getDrawable(R.drawable.video_pause));
            imageView.setVisibility(View.GONE);
            videoView.setBackground(null);
            // The path is set again on every start, so this call begins playback from the stored
            // path.
            videoView.setVideoPath(path);
            videoView.start();
        }
    }
    public void pause() {
        if(videoView != null) {
            videoView.pause();
            imageView.setBackground(getResources().getDrawable(R.drawable.video_play));
            imageView.setVisibility(View.VISIBLE);
        }
    }

    public void stop() {
        // The icon is left unchanged; only playback stops.
        if(videoView != null)
            videoView.stopPlayback();
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {

    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
        // Returning false reports the error as unhandled, so the player goes on to call the
        // completion listener.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {

    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if(videoView.getPlayState() == MyVideoView.VideoState.VIDEO_PLAY)
            imageView.setVisibility(imageView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE );
        // Returns false so the touch still reaches the video view's own handling.
        return false;
    }

    @Override
    public void onClick(View view) {
        if(videoView.getPlayState() == MyVideoView.VideoState.VIDEO_STOP)
            start();
        else if(videoView.getPlayState() == MyVideoView.VideoState.VIDEO_PAUSE) {
            imageView.setBackground(getResources().getDrawable(R.drawable.video_pause));
            imageView.setVisibility(View.GONE);
            videoView.start();
        }
        else if(videoView.getPlayState() == MyVideoView.VideoState.VIDEO_PLAY) {
            pause();
        }

    }
}
