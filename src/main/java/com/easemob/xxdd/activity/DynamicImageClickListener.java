/*
 * Click handler for an image in the post editor. It shows the shared full-size preview layer and
 * puts this thumbnail's bitmap in it; PreviewCloseClickListener hides that layer again.
 */
package com.easemob.xxdd.activity;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

class DynamicImageClickListener implements OnClickListener {
    final SendDynamicImageHandler imageHandler;
    private final ImageView imageView;

	DynamicImageClickListener(SendDynamicImageHandler sendDynamicImageHandler, ImageView imageView) {
		this.imageHandler = sendDynamicImageHandler;
		this.imageView = imageView;
	}

	public void onClick(View v) {
        SendDynamicActivity.dtLayout.setVisibility(View.VISIBLE);
        SendDynamicActivity.dtImageView.setVisibility(View.VISIBLE);
        // The cast needs a BitmapDrawable, which setImageBitmap in SendDynamicImageHandler
        // provides. The same Bitmap object is shown again rather than a newly loaded file.
        SendDynamicActivity.dtImageView.setImageBitmap(((BitmapDrawable)imageView.getDrawable()).getBitmap());
    }
}
