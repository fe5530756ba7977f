/*
 * Opens JssqActivity's photo popup: hides the soft keyboard, starts the slide-in animation on the
 * popup container, then shows the popup anchored to the bottom of the root view.
 */
package com.easemob.xxdd.activity;

import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.easemob.xxdd.R;
import com.easemob.xxdd.utils.IMEUtil;

class JssqShowListener implements View.OnClickListener {
	final JssqActivity activity;

	JssqShowListener(JssqActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		IMEUtil.hideIme(activity);
		activity.popupContainer.startAnimation(AnimationUtils.loadAnimation(
				activity, R.anim.activity_translate_in));
		activity.photoPopup.showAtLocation(activity.rootView, Gravity.BOTTOM, 0, 0);
	}
}
