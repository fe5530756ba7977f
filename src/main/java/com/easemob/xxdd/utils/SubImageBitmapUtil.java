/*
 * Encodes a bitmap as PNG into a byte array held in memory; PNG ignores the quality value.
 */
package com.easemob.xxdd.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class SubImageBitmapUtil {

	/**
	 * 无损 (PNG) 编码为字节
	 */
	public static byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}
}
