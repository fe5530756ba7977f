/*
 * Receives the start-class time picked in DateRangeDialog. The string "cancel" only relabels
 * mStartClassTimeBt. Any other value is written into mStartClassTimeTxt, and the button is then
 * clicked in code so its own listener handles the new time.
 */
package com.easemob.xxdd.activity;

import com.easemob.xxdd.fragment.DateRangeDialog;

class StartClassTimeListener implements DateRangeDialog.TimeSelectCallback {
    final RoomInfoActivity roomInfoActivity;

    StartClassTimeListener(RoomInfoActivity activity) {
        this.roomInfoActivity = activity;
    }

    @Override
    public void onTimeSelected(String time) {
        if("cancel".equals(time)) {
            this.roomInfoActivity.mStartClassTimeBt.setText("更新");
        } else {
            this.roomInfoActivity.mStartClassTimeTxt.setText(time);
            this.roomInfoActivity.mStartClassTimeBt.performClick();
        }
    }
}
