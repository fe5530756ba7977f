/*
 * Click handler for a thumbnail on the picture-sending screen. It opens the shared full-size
 * preview layer and shows this thumbnail's bitmap in it.
 */
package com.easemob.xxdd.activity;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

class PicPreviewClickListener implements OnClickListener {
    final SendPicImageHandler imageHandler;
    private final ImageView imageView;

	PicPreviewClickListener(SendPicImageHandler sendPicImageHandler, ImageView imageView) {
		this.imageHandler = sendPicImageHandler;
		this.imageView = imageView;
	}

	public void onClick(View v) {
        SendPicActivity.detailLayout.setVisibility(View.VISIBLE);
        SendPicActivity.detailImage.setVisibility(View.VISIBLE);
        // This works because the thumbnail got its image through setImageBitmap, which wraps it in
        // a BitmapDrawable. Any other drawable would make the cast throw.
        SendPicActivity.detailImage.setImageBitmap(((BitmapDrawable)imageView.getDrawable()).getBitmap());
    }
}
