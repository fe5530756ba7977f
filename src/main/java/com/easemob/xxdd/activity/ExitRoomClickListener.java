/*
 * Closes the popup menu, then takes one of two paths. While sharedOnclick reports isSk true, it
 * shows a toast that courseware can't be viewed during class. Otherwise it finishes the activity
 * with result code 119 and the roomId in the result extras.
 */
package com.easemob.xxdd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.easemob.xxdd.view.ToastCommom;

class ExitRoomClickListener implements View.OnClickListener {

    final RoomMainActivity activity;

    ExitRoomClickListener(RoomMainActivity av) {
        this.activity = av;
    }

    @Override
    public void onClick(View v) {
        activity.popupWindowA.dismiss();
        activity.popupContent.clearAnimation();

        // A null sharedOnclick counts as not isSk, so the exit path is taken.
        if (activity.sharedOnclick != null && activity.sharedOnclick.isSk()) {
            ToastCommom.createToastConfig().ToastShow(activity, "上课时不可以看课件，请在下课后观看学习");
        } else {
            Intent intent = new Intent();
            Bundle data = new Bundle();
            data.putString("roomId", activity.roomId);
            intent.putExtras(data);
            activity.setResult(119, intent);
            activity.finish();
        }
    }
}
