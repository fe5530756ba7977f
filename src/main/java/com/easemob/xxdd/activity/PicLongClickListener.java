/*
 * Long-press handler for a thumbnail on the picture-sending screen. It removes the thumbnail's
 * item from the shared list and its view from the grid, and lowers the picture count.
 */
package com.easemob.xxdd.activity;

import android.view.View;
import android.view.View.OnLongClickListener;
import android.widget.ImageView;

class PicLongClickListener implements OnLongClickListener {
    final SendPicImageHandler imageHandler;
    private final ImageView imageView;
    /**
     * The static imageItem is read at construction. SendPicImageHandler sets it to this
     * thumbnail's item just before it builds the listener.
     */
    private final Object item = SendPicActivity.imageItem;

	PicLongClickListener(SendPicImageHandler sendPicImageHandler, ImageView imageView) {
		this.imageHandler = sendPicImageHandler;
		this.imageView = imageView;
	}

	public boolean onLongClick(View v) {
        SendPicActivity.imageItems.remove(item);
        SendPicActivity.imageGrid.removeView(imageView);
        SendPicActivity.picCount--;
        return true;
    }
}
