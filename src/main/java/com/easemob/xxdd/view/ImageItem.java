package com.easemob.xxdd.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 相册中的一张图片。getBitmap 按需解码并缓存，长边缩到 MAX_SIDE 以内。
 */
public class ImageItem {
	private static final int MAX_SIDE = 800;

	public String imagePath;
	private Bitmap bitmap;

	public ImageItem(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getImagePath() {
		return imagePath;
	}

	/**
	 * Returns null when the file can't be decoded.
	 */
	public Bitmap getBitmap() {
		if (bitmap == null) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(imagePath, options);
			int scale = 1;
			while (Math.max(options.outWidth, options.outHeight) / scale > MAX_SIDE) {
				scale *= 2;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = scale;
			bitmap = BitmapFactory.decodeFile(imagePath, options);
		}
		return bitmap;
	}

	/**
	 * Items are equal when their paths are, so a reloaded album still finds its picks in
	 * Bimp.tempSelectBitmap.
	 */
	@Override
	public boolean equals(Object o) {
		return o instanceof ImageItem && imagePath.equals(((ImageItem) o).imagePath);
	}

	@Override
	public int hashCode() {
		return imagePath.hashCode();
	}
}
