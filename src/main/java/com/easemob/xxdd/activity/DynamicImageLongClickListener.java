/*
 * Long-press handler that removes an album image from the post editor. It takes the image out of
 * the shared selection list and the thumbnail out of the grid, and lowers the image count.
 */
package com.easemob.xxdd.activity;

import android.view.View;
import android.view.View.OnLongClickListener;
import android.widget.ImageView;

class DynamicImageLongClickListener implements OnLongClickListener {
    final SendDynamicImageHandler imageHandler;
    private final ImageView imageView;
    /**
     * The static currentImage is read when the listener is built. SendDynamicImageHandler sets it
     * to this picture just before, so each listener keeps its own item.
     */
    private final Object item = SendDynamicActivity.currentImage;

	DynamicImageLongClickListener(SendDynamicImageHandler sendDynamicImageHandler, ImageView imageView) {
		this.imageHandler = sendDynamicImageHandler;
		this.imageView = imageView;
	}

	public boolean onLongClick(View v) {
        SendDynamicActivity.selectedImages.remove(item);
        SendDynamicActivity.imageGrid.removeView(imageView);
        SendDynamicActivity.imageCount--;
        return true;
    }
}
