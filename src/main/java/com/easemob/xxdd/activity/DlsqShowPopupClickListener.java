/*
 * Opens the activity's photo popup by starting the slide-in animation on the popup layout and then
 * showing the window at the bottom.
 */
package com.easemob.xxdd.activity;

import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;

import com.easemob.xxdd.R;

class DlsqShowPopupClickListener implements OnClickListener
{

	DlsqShowPopupClickListener(DlsqActivity DlsqActivity)
	{
		activity = DlsqActivity;
	}

	@Override
	public void onClick(View v)
	{
		this.activity.popupLayout.startAnimation(AnimationUtils.loadAnimation(
				this.activity, R.anim.activity_translate_in));
		// The root view serves as the parent, and zero offsets keep the popup flush with the
		// bottom edge.
		this.activity.popupWindow.showAtLocation(this.activity.rootView,
				Gravity.BOTTOM, 0, 0);
	}

	final DlsqActivity activity;
}
