/*
 * Links a seek bar to the courseware player. Starting a drag pauses playback, each progress change
 * updates the position text, and releasing the bar seeks and resumes.
 */
package com.easemob.xxdd.activity;

import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

class PlayProgressListener implements OnSeekBarChangeListener {
  final CoursewarePlayActivity playActivity;

  PlayProgressListener(CoursewarePlayActivity coursewarePlayActivity) {
    this.playActivity = coursewarePlayActivity;
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    // The null check lets the bar move before any player exists.
    if (CoursewarePlayActivity.player != null) {
      // Progress is a percentage of totalTime. For example, progress 25 with totalTime 400 gives
      // 25*400/100 = 100; multiplying first stops integer division from truncating to zero.
      int position = (progress * CoursewarePlayActivity.player.totalTime / 100);
      playActivity.progressText.setText(position + "/" + CoursewarePlayActivity.player.totalTime);
    }
  }
  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
    CoursewarePlayActivity.player.pause(true);
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
    CoursewarePlayActivity.player.seek(seekBar.getProgress());
    CoursewarePlayActivity.player.pause(false);
  }
}
