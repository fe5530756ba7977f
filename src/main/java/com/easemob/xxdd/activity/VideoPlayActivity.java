/*
 * Plays one fixed network video in an IjkVideoView with a VRMediaController, starting as soon as
 * the activity is created and stopping it when back is pressed.
 */
package com.easemob.xxdd.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.easemob.xxdd.R;
import com.easemob.xxdd.view.video.IjkVideoView;
import com.easemob.xxdd.view.video.VRMediaController;

public class VideoPlayActivity extends AppCompatActivity {

    private IjkVideoView ijkPlay;
    private VRMediaController mMediaController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videoplay_);
        ijkPlay = (IjkVideoView) findViewById(R.id.ijkPlay);
        // The controller gets the activity and the video view it drives; the third argument is
        // false.
        mMediaController = new VRMediaController(VideoPlayActivity.this, ijkPlay, false);
        ijkPlay.setMediaController(mMediaController);
        // The path is a fixed remote address, and start begins playback right after it is set.
        ijkPlay.setVideoPath("http://edge.ivideo.sina.com.cn/141901736.mp4?KID=sina,viask&Expires=1533657600&ssig=zQoHXK8zHw");

        ijkPlay.start();
    }

    @Override
    public void onBackPressed() {
        // Playback stops before super.onBackPressed finishes the activity.
        ijkPlay.stopPlayback();
        super.onBackPressed();
    }
}
