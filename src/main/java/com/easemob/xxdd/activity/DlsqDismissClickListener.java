/*
 * Closes the activity's photo popup and clears the animation on its layout, taking no other
 * action.
 */
package com.easemob.xxdd.activity;

import android.view.View;
import android.view.View.OnClickListener;

class DlsqDismissClickListener implements OnClickListener
{
	DlsqDismissClickListener(DlsqActivity DlsqActivity)
	{
		activity = DlsqActivity;
	}

	@Override
	public void onClick(View arg0)
	{
		this.activity.popupWindow.dismiss();
		this.activity.popupLayout.clearAnimation();
	}

	final DlsqActivity activity;
}
