/*
 * On click, starts the class and then the media thread, in that order, but only while the
 * activity's resumeAllowed flag is true; otherwise the click is ignored.
 */
package com.easemob.xxdd.activity;

import android.view.View;

class TeacherActionClickListener implements View.OnClickListener {
    final RoomMainActivity roomMainActivity;

    TeacherActionClickListener(RoomMainActivity activity) {
        this.roomMainActivity = activity;
    }

    @Override
    public void onClick(View view) {
        if(this.roomMainActivity.resumeAllowed) {
            this.roomMainActivity.startClass(true);
            this.roomMainActivity.startMediaThread();
        }
    }
}
