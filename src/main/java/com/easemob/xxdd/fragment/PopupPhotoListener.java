/*
 * Album button handler: sets static state for AlbumActivity, starts it from MainFragment with a
 * slide transition, then dismisses the popup.
 */
package com.easemob.xxdd.fragment;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.AlbumActivity;
import com.easemob.xxdd.view.Bimp;
import com.easemob.xxdd.view.PublicWay;

class PopupPhotoListener implements OnClickListener {

	final MainFragment mainFragment;
	
	PopupPhotoListener(MainFragment mainFragment){
		this.mainFragment = mainFragment;
	}
	public void onClick(View v) {
		PublicWay.num = 1;
		PublicWay.cls = mainFragment.activity;
		// Cleared before startActivity, so nothing left in tempSelectBitmap from an earlier use
		// carries into this launch.
		Bimp.tempSelectBitmap.clear();
		Intent intent = new Intent(mainFragment.activity,AlbumActivity.class);
		mainFragment.startActivity(intent);
		// Must follow startActivity directly to apply to this launch.
		mainFragment.activity.overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
		mainFragment.popupWindow.dismiss();
		mainFragment.popupLayout.clearAnimation();
	}

}
