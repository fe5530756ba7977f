/*
 * Album choice in the picture-source popup. It tells the album screen how many more images may be
 * picked, clears the previous selection, opens AlbumActivity and closes the popup.
 */
package com.easemob.xxdd.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.easemob.xxdd.R;
import com.easemob.xxdd.view.Bimp;
import com.easemob.xxdd.view.PublicWay;

class PopupAlbumClickListener implements OnClickListener {
    final SendDynamicActivity sendActivity;

	PopupAlbumClickListener(SendDynamicActivity sendDynamicActivity) {
		this.sendActivity = sendDynamicActivity;
	}

	public void onClick(View v) {
        // At exactly nine images this branch still runs, and num becomes 0.
        if (SendDynamicActivity.imageCount <= 9) {
            // This is the number of free slots out of nine; with 6 images already added, num
            // becomes 3.
            PublicWay.num = 9 - SendDynamicActivity.imageCount;
            PublicWay.cls = sendActivity;
            // The shared selection starts empty, so SendDynamicImageHandler, which adds every
            // entry of this list, sees only what is picked next.
            Bimp.tempSelectBitmap.clear();
            Intent intent = new Intent(sendActivity, AlbumActivity.class);
            sendActivity.startActivity(intent);
            sendActivity.overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
            sendActivity.popupWindow.dismiss();
            sendActivity.popupLayout.clearAnimation();
        }
    }
}
