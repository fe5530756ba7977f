/*
 * Click handler that stores 2 and the calling JssqActivity in PublicWay's static fields, opens
 * AlbumActivity with a slide transition, then closes the photo popup.
 */
package com.easemob.xxdd.activity;

import android.content.Intent;
import android.view.View;

import com.easemob.xxdd.R;
import com.easemob.xxdd.view.PublicWay;

class JssqAlbumListener implements View.OnClickListener {
	final JssqActivity activity;

	JssqAlbumListener(JssqActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		PublicWay.num = 2;
		PublicWay.cls = activity;
		Intent intent = new Intent(activity, AlbumActivity.class);
		activity.startActivity(intent);
		// overridePendingTransition has to come right after startActivity to apply to that
		// transition.
		activity.overridePendingTransition(R.anim.activity_translate_in,
				R.anim.activity_translate_out);
		activity.photoPopup.dismiss();
		activity.popupContainer.clearAnimation();
	}
}
