/*
 * Puts an asynchronously loaded bitmap into its ImageView only if the view's tag still equals the
 * URL passed as the first extra parameter, so a reused view is not given a stale image; otherwise
 * it only logs.
 */
package com.easemob.xxdd.adapter;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.easemob.xxdd.view.BitmapCache;

/**
 * 图片异步加载完成后的回调
 */
class ImageLoadCallback2 implements BitmapCache.ImageCallback {
	final ImageLoader2 owner;

	ImageLoadCallback2(ImageLoader2 owner) {
		this.owner = owner;
	}

	@Override
	public void imageLoad(ImageView imageView, Bitmap bitmap, Object... params) {
		if (imageView == null || bitmap == null){
			Log.e(owner.tag,"callback, bmp null");
			return;
		}
		String url = (String) params[0];
		String tag = (String) imageView.getTag();

		if (url != null && url.equals(tag)){
			imageView.setImageBitmap(bitmap);
		} else {
			Log.e(owner.tag,"callback, bmp not match");
		}
	}
}
