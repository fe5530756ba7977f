package com.easemob.xxdd.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.SeekBar;

/**
 * Slide-to-verify for the old-phone bar (seekBar, tv_seekBar, isScuess). Only dragging the bar to its maximum marks
 * it as verified.
 */
class SlideVerifyListener implements SeekBar.OnSeekBarChangeListener {
    private final AqzxActivity activity;

    SlideVerifyListener(AqzxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // released before reaching the end: reset the slider
        if (seekBar.getProgress() != seekBar.getMax()) {
            seekBar.setProgress(0);
            activity.tv_seekBar.setVisibility(View.VISIBLE);
            activity.tv_seekBar.setTextColor(Color.GRAY);
            activity.tv_seekBar.setText("请按住滑块，拖动到最右边");
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Reaching the maximum sets verified. Any progress below the maximum sets it back to false,
        // including after the bar resets.
        if (seekBar.getProgress() == seekBar.getMax()) {
            activity.tv_seekBar.setVisibility(View.VISIBLE);
            activity.tv_seekBar.setTextColor(Color.WHITE);
            activity.tv_seekBar.setText("完成验证");
            activity.isScuess = true;
        } else {
            activity.tv_seekBar.setVisibility(View.INVISIBLE);
            activity.isScuess = false;
        }
    }
}
