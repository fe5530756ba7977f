/*
 * Click handler that opens the album picker from SendPicActivity's popup and tells the picker how
 * many more pictures may be chosen out of nine.
 */
package com.easemob.xxdd.activity;

import android.content.Intent;
import android.view.View;

import com.easemob.xxdd.R;
import com.easemob.xxdd.view.Bimp;
import com.easemob.xxdd.view.PublicWay;

class OpenAlbumListener implements View.OnClickListener {
	final  SendPicActivity  activity; 
	
	OpenAlbumListener(SendPicActivity b) {
		activity = b ; 
	}
	
	public void onClick(View view) {
		
		// Example: with picCount 4, PublicWay.num becomes 5. The earlier temporary selection is
		// cleared first, so the picker starts empty.
		if (SendPicActivity.picCount <= 9) {
			PublicWay.num = 9 -SendPicActivity.picCount;
			PublicWay.cls = activity;
			Bimp.tempSelectBitmap.clear();
			Intent intent = new Intent(activity, AlbumActivity.class);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.activity_translate_in,
					R.anim.activity_translate_out);
			activity.popupWindow.dismiss();
			activity.popupLayout.clearAnimation();
		}
	}
}
