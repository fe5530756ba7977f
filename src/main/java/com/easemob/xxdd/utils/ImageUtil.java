/*
 * Rotates a bitmap with a matrix into a new filtered bitmap. The bounds grow to fit the turned
 * image, so 90 degrees swaps width and height.
 */
package com.easemob.xxdd.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class ImageUtil {

	/**
	 * 顺时针旋转 degrees 度
	 */
	public static Bitmap toturn(Bitmap bitmap, int degrees) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
