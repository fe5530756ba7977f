/*
 * Places a loaded bitmap into its ImageView only when the first extra parameter equals the view's
 * current String tag, so a view retagged for another image keeps it; params must hold at least one
 * element, and the adapter supplies only the log tag.
 */
package com.easemob.xxdd.adapter;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.easemob.xxdd.view.BitmapCache;

	class ImageLoadCallback implements BitmapCache.ImageCallback{

		final ItemSelectAdapter adapter;
		ImageLoadCallback(ItemSelectAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public void imageLoad(ImageView imageView, Bitmap bitmap, Object... params) {
			if (imageView == null || bitmap == null) {
				Log.e(adapter.tag, "callback, bmp null");
				return;
			}
			if (params[0] == null || !((String)params[0]).equals((String)imageView.getTag()))
				Log.e(adapter.tag, "callback, bmp not match");
			else 
				imageView.setImageBitmap(bitmap);
		}
		
}
