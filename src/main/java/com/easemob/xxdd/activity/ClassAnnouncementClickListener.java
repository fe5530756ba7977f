/*
 * Shows an AnnouncementDialogFragment under the tag classAnnouncement, then dismisses the
 * activity's popup window.
 */
package com.easemob.xxdd.activity;

import android.view.View;

import com.easemob.xxdd.fragment.AnnouncementDialogFragment;

class ClassAnnouncementClickListener implements View.OnClickListener {

    final RoomMainActivity activity;

    ClassAnnouncementClickListener(RoomMainActivity av) {
        this.activity = av;
    }

    @Override
    public void onClick(View v) {

        AnnouncementDialogFragment f = new AnnouncementDialogFragment();
        f.show(activity.getFragmentManager(), "classAnnouncement");
        activity.popupWindowA.dismiss();
        // Stops any animation still running on the popup content once the popup is gone.
        activity.popupContent.clearAnimation();
    }

}
