/*
 * Handles the album choice in the activity's photo popup: it sets shared picker state, empties the
 * shared selection, opens the album screen with a slide animation, then closes the popup.
 */
package com.easemob.xxdd.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.easemob.xxdd.R;
import com.easemob.xxdd.view.Bimp;
import com.easemob.xxdd.view.PublicWay;

class DlsqAlbumClickListener implements OnClickListener
{
	DlsqAlbumClickListener(DlsqActivity dlsqActivity)
	{
		activity = dlsqActivity;
	}

	@Override
	public void onClick(View arg0)
	{
		PublicWay.num = 2;
		PublicWay.cls = activity;
		// Cleared before the album screen starts, so that screen begins with an empty shared
		// selection.
		Bimp.tempSelectBitmap.clear();
		Intent intent = new Intent(activity, AlbumActivity.class);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
		activity.popupWindow.dismiss();
		activity.popupLayout.clearAnimation();
	}

	final DlsqActivity activity;
}
