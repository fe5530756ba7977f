/*
 * Long-press handler that removes one thumbnail from SendPicActivity's static grid, lowers the
 * static picture count and drops the thumbnail's key from savedPaths.
 */
package com.easemob.xxdd.activity;

import android.view.View;
import android.widget.ImageView;

class RemoveImageLongClickListener implements View.OnLongClickListener {
 final SendPicActivity activity ; 
 private final ImageView imageView ; 
 private final String key ; 
	RemoveImageLongClickListener(SendPicActivity b, ImageView imgView ,String kkey) {
		 activity = b ; 
		imageView = imgView ; 
		key = kkey ; 
	}
	public boolean onLongClick(View view) {

		SendPicActivity.imageGrid.removeView(imageView);
		SendPicActivity.picCount--;
		SendPicActivity.savedPaths.remove(key);

		// Returning true consumes the long press.
		return true;
	}
}
