/*
 * Long-press handler for an image in the post editor's grid. It removes the view from the shared
 * static grid, lowers the static image count and removes an entry from the static image map.
 */
package com.easemob.xxdd.activity;

import android.view.View;
import android.view.View.OnLongClickListener;
import android.widget.ImageView;

class DynamicDeleteLongClickListener implements OnLongClickListener {
    final SendDynamicActivity sendActivity;
    private final ImageView imageView;
    private final String imagePath;

	DynamicDeleteLongClickListener(SendDynamicActivity sendDynamicActivity, ImageView imageView, String imagePath) {
		this.sendActivity = sendDynamicActivity;
		this.imageView = imageView;
		this.imagePath = imagePath;
	}

	public boolean onLongClick(View v) {
        SendDynamicActivity.imageGrid.removeView(imageView);
        // This count is the value OpenPopupClickListener compares with nine before it opens the
        // picture-source popup.
        SendDynamicActivity.imageCount--;
        SendDynamicActivity.imageMap.remove(SendDynamicActivity.imageMap.get(imagePath));
        // Returning true consumes the long press, so no click event follows it.
        return true;
    }
}
