package com.easemob.xxdd.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.SeekBar;

/**
 * Slide-to-verify. Only dragging the bar to its maximum marks the activity as verified.
 */
class SliderVerifyListener implements SeekBar.OnSeekBarChangeListener {
    private final AqzxActivity activity;

    SliderVerifyListener(AqzxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // released before reaching the end: reset the slider
        if (seekBar.getProgress() != seekBar.getMax()) {
            seekBar.setProgress(0);
            activity.verifyHintText.setVisibility(View.VISIBLE);
            activity.verifyHintText.setTextColor(Color.GRAY);
            activity.verifyHintText.setText("请按住滑块，拖动到最右边");
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Reaching the maximum sets verified. Nothing in this listener ever sets it back to false,
        // even after the bar resets.
        if (seekBar.getProgress() == seekBar.getMax()) {
            activity.verifyHintText.setVisibility(View.VISIBLE);
            activity.verifyHintText.setTextColor(Color.WHITE);
            activity.verifyHintText.setText("完成验证");
            activity.verified = true;
        } else {
            activity.verifyHintText.setVisibility(View.INVISIBLE);
        }
    }
}
