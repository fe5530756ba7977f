/*
 * Shows an image from the post editor in the shared full-size preview. It takes the same steps as
 * DynamicImageClickListener but holds the activity instead of the image handler.
 */
package com.easemob.xxdd.activity;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

class PreviewImageClickListener implements OnClickListener {
    final SendDynamicActivity sendActivity;
    private final ImageView imageView;

	PreviewImageClickListener(SendDynamicActivity sendDynamicActivity, ImageView imageView) {
		this.sendActivity = sendDynamicActivity;
		this.imageView = imageView;
	}

	public void onClick(View v) {
        SendDynamicActivity.dtLayout.setVisibility(View.VISIBLE);
        SendDynamicActivity.dtImageView.setVisibility(View.VISIBLE);
        // Throws ClassCastException if the thumbnail's drawable is not a BitmapDrawable.
        SendDynamicActivity.dtImageView.setImageBitmap(((BitmapDrawable) imageView.getDrawable()).getBitmap());
    }
}
