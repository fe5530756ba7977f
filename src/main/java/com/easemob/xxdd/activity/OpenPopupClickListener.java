/*
 * Opens the bottom popup for choosing a picture source and slides its layout in, but only while
 * fewer than nine images are attached.
 */
package com.easemob.xxdd.activity;

import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;

import com.easemob.xxdd.R;

class OpenPopupClickListener implements OnClickListener {
    final SendDynamicActivity sendActivity;

	OpenPopupClickListener(SendDynamicActivity sendDynamicActivity) {
		this.sendActivity = sendDynamicActivity;
	}

	public void onClick(View v) {
        // 判断添加照片的总量
        if (SendDynamicActivity.imageCount < 9) {
            sendActivity.popupLayout.startAnimation(AnimationUtils.loadAnimation(sendActivity, R.anim.activity_translate_in));
            // Gravity.BOTTOM with zero offsets pins the popup to the bottom of the root view's
            // window. The album, camera and cancel listeners dismiss it again.
            sendActivity.popupWindow.showAtLocation(sendActivity.rootView, Gravity.BOTTOM, 0, 0);
        }
    }
}
