/*
 * Loads images from files, resources, Drawables and Bitmaps, and resizes them for display. Most
 * loaders first decode only the image bounds, then pick an inSampleSize and decode again at
 * reduced size. Images that are not already 1920x1080 are either stretched to that size or drawn
 * centred on a copy of the gx_img_back resource, which is loaded through creatBitMapForRes.
 * Intermediate bitmaps are released with clearBitmap2 once they have been copied or drawn.
 * Failures and OutOfMemoryError are caught and turned into a null or false result rather than
 * thrown.
 */
package com.easemob.xxdd.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.easemob.xxdd.PublicApplication;
import com.easemob.xxdd.R;
import com.easemob.xxdd.util.FileUtils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {
	private static final String TAG = "BitmapUtils";


	/**
	 * Does nothing with the bitmap; clearBitmap2 is the variant that recycles.
	 */
	public static void clearBitmap(Bitmap bitmap){
	}

	/**
	 * Recycles only a non-null bitmap that is not yet recycled, then asks the VM to collect
	 * garbage.
	 */
	public static void clearBitmap2(Bitmap bitmap){
		if (bitmap !=null){
			if (!bitmap.isRecycled()){
				bitmap.recycle();
				System.gc();
			}
		}
	}

	/**
	 * Decodes filePath sampled down by powers of two while it stays at least wh[0] x wh[1]; with
	 * fitSize it is then scaled to fit inside wh, keeping its ratio. A size of 0 leaves the image
	 * as decoded. Returns null when the file does not decode.
	 */
	public static Bitmap createNewBitmapAndCompressByFile(String filePath, int[] wh, boolean fitSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Bounds-only pass: fills outWidth and outHeight without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		int width = wh[0];
		int height = wh[1];
		int sample = 1;
		if (width > 0 && height > 0) {
			// Doubles the sample while the halved size still covers wh, e.g. 4000x3000 with
			// 640x640 stops at 4 and decodes at 1000x750.
			while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
				sample *= 2;
			}
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap;
		try {
			bitmap = BitmapFactory.decodeFile(filePath, options);
		} catch (OutOfMemoryError e) {
			Log.e(TAG, "createNewBitmapAndCompressByFile: " + e.getMessage());
			return null;
		}
		if (bitmap == null || !fitSize || width <= 0 || height <= 0) {
			return bitmap;
		}
		// With fitSize the smaller ratio wins, e.g. 1000x750 into 640x640 gives 0.64 and a 640x480
		// result; a ratio of 1 or more is left unscaled.
		float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		if (scale >= 1) {
			return bitmap;
		}
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
				Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
		// createScaledBitmap can return the same instance, which must not be recycled.
		if (scaled != bitmap) {
			clearBitmap2(bitmap);
		}
		return scaled;
	}

	/**
	 * Writes a copy of srcPath no larger than 640x640 to thumbnailPath (PNG when that name ends in
	 * .png, else JPEG at quality 80). False when the source does not decode or the write fails.
	 */
	public static boolean createNewBitmapAndCompressByFile(String srcPath, String thumbnailPath) {
		Bitmap bitmap = createNewBitmapAndCompressByFile(srcPath, new int[]{640, 640}, true);
		if (bitmap == null) {
			return false;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(thumbnailPath);
			if (thumbnailPath.toLowerCase().endsWith(".png")) {
				return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			return bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		} catch (IOException e) {
			Log.e(TAG, "createNewBitmapAndCompressByFile: " + e.getMessage());
			return false;
		} finally {
			// The bitmap is recycled after compression whether or not the write succeeded.
			clearBitmap2(bitmap);
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Returns a 1920x1080 file as decoded; any other size is sampled down and centred on the
	 * background, or null when decoding or the background fails.
	 */
	public static Bitmap creatBitMapForPath(String filePath) {
		Bitmap bitmap = null;
		FileInputStream inputStream = null;
		try {
			inputStream = new FileInputStream(filePath);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			BitmapFactory.decodeFileDescriptor(inputStream.getFD(),null,options);
			
			//缩放比  
			int scale = 1;  
			//缩放尺寸  
			float scaleWidth = options.outWidth; 
			float scaleHeight = options.outHeight;
			// An exact 1920x1080 image is decoded at full size with no background.
			if (scaleHeight == 1080 && scaleWidth == 1920) {
				options.inSampleSize = 1;
				options.inJustDecodeBounds = false;
				bitmap = BitmapFactory.decodeFileDescriptor(inputStream.getFD(), null,options);
			}else {	
				// Sample comes from the shorter side, e.g. 1280x720 gives round(720/360)=2 and
				// 640x360; a result of 0 or 1 means no reduction.
				if (scaleHeight > 360 || scaleWidth > 640) {  
					if (scaleWidth > scaleHeight) {
						scale = Math.round(scaleHeight / 360);
					}else {
						scale = Math.round(scaleWidth / 640);
					}
				}  
				options.inJustDecodeBounds = false;
				options.inSampleSize = scale;//pic.inSampleSize = 3  长和宽均缩小3倍  pic.inSampleSize = 2  长和宽均缩小2倍
				//压缩得到bitmap，并居中绘制到背景图上
				Bitmap bitmap2 = BitmapFactory.decodeFileDescriptor(inputStream.getFD(), null,options);
				Bitmap bitmapback = creatBitMapForRes(PublicApplication.appContext.getResources(),R.drawable.gx_img_back);
				if (bitmapback != null && bitmap2 != null) {
					// Draws on a mutable RGB_565 copy because the decoded background itself cannot
					// be drawn on.
					bitmap = bitmapback.copy(Bitmap.Config.RGB_565, true);
					Canvas	canvas1 = new Canvas(bitmap);
					// Centres the image, e.g. 640x360 on 1920x1080 lands at left 640, top 360.
					canvas1.drawBitmap(bitmap2,bitmap.getWidth()/2 - bitmap2.getWidth()/2,bitmap.getHeight()/2 - bitmap2.getHeight()/2,null);
					clearBitmap2(bitmap2);
					clearBitmap2(bitmapback);
				}else {
					clearBitmap2(bitmap2);
				}
			}
		} catch (OutOfMemoryError e) {
			String msg = e.getMessage();
			return null;
		} catch (FileNotFoundException ex) {
			String msg = ex.getMessage();
			return null;
		} catch (IOException ex2) {
			String msg = ex2.getMessage();
			return null;
		} finally {
			FileUtils.closeQuietly(inputStream);
		}
		return bitmap;
	}
	
	/**
	 * Full-size RGB_565 decode with no scaling; any error leaves the result null.
	 */
	public static Bitmap creatBitMapForPathNot(String filePath) {
		Bitmap bitmap = null;
		FileInputStream inputStream = null;
		try {
			inputStream = new FileInputStream(filePath);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			bitmap = BitmapFactory.decodeFileDescriptor(inputStream.getFD(),null,options);
			
		} catch (OutOfMemoryError e) {
			String msg = e.getMessage();
		} catch (FileNotFoundException ex) {
			String msg = ex.getMessage();
		} catch (IOException ex2) {
			String msg = ex2.getMessage();
			Log.e(TAG, msg);
		} finally {
			FileUtils.closeQuietly(inputStream);
		}
		return bitmap;
	}
	
	
	
	
	/**
	 * Loads a raw resource; anything other than 1920x1080 is sampled down and then stretched to
	 * exactly 1920x1080, ignoring aspect ratio.
	 */
	public static  Bitmap creatBitMapForRes(Resources res,int resID) {
		Bitmap bitmap = null;
		InputStream inputStream = null;
		try {
			inputStream = res.openRawResource(resID);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(inputStream,null,options);
			//缩放比  
			int scale = 1;  
			//缩放尺寸  
			float scaleWidth = options.outWidth; 
			float scaleHeight = options.outHeight;
			if (scaleHeight == 1080 && scaleWidth == 1920) {
				options.inSampleSize = 1;
				options.inJustDecodeBounds = false;
				// Rewinds the resource stream, since the bounds pass has already consumed it.
				inputStream.reset();
				bitmap = BitmapFactory.decodeStream(inputStream, null,options);
			}else {	
				if (scaleHeight > 360 || scaleWidth > 640) {  
					if (scaleWidth > scaleHeight) {
						scale = Math.round(scaleHeight / 360);
					}else {
						scale = Math.round(scaleWidth / 640);
					}
				}  
				options.inJustDecodeBounds = false;
				options.inSampleSize = scale;//pic.inSampleSize = 3  长和宽均缩小3倍  pic.inSampleSize = 2  长和宽均缩小2倍
				inputStream.reset();
				//压缩得到bitmap
				Bitmap bitmap2 = BitmapFactory.decodeStream(inputStream,null,options);
				inputStream.close();
				Matrix matrix = new Matrix();
				// E.g. 800x600 samples by 2 to 400x300, then scales by 4.8 horizontally and 3.6
				// vertically.
				float scaleWidthResult= 1920.0F/bitmap2.getWidth();
				float scaleHeightResult= 1080.0F/bitmap2.getHeight();
		        matrix.setScale(scaleWidthResult,scaleHeightResult);
				bitmap = Bitmap.createBitmap(bitmap2,0,0,bitmap2.getWidth(), bitmap2.getHeight(),matrix,true);
				clearBitmap2(bitmap2);
			}
			
		} catch (OutOfMemoryError e) {
			String msg = e.getMessage();
			return null;
		} catch (IOException ex) {
			String msg = ex.getMessage();
			Log.e("", msg);
			return null;
		} finally {
			FileUtils.closeQuietly(inputStream);
		}
		return bitmap;
	}
	
	
	/**
	 * Full-size decode with default options; only OutOfMemoryError is caught.
	 */
	public static Bitmap creatBitMapForResNot(Resources res,int resID) {
		Bitmap bitmap = null;
		InputStream inputStream = null;
		try {
			inputStream = res.openRawResource(resID);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeStream(inputStream,null,options);		
		} catch (OutOfMemoryError e) {
			String msg = e.getMessage();
		} finally {
			FileUtils.closeQuietly(inputStream);
		}
		return bitmap;
	}



	public static Bitmap creatBitMapForDrawble(Drawable draw){
		// The Drawable must be a BitmapDrawable or the cast throws.
		BitmapDrawable b = (BitmapDrawable) draw;
		Bitmap bitmap = b.getBitmap();
		if (bitmap != null) {
			// The drawable's own bitmap is returned as is, so callers share it.
			if (bitmap.getWidth() == 1920 && bitmap.getHeight() == 1080) {
				return  bitmap;
			}else if (bitmap.getWidth() > 1920 && bitmap.getHeight() > 1080) {
				Matrix matrix = new Matrix();
				float scaleWidthResult = 1920.0F/bitmap.getWidth();
				float scaleHeightResult = 1080.0F/bitmap.getHeight();
				matrix.setScale(scaleWidthResult,scaleHeightResult);
				return  Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(), bitmap.getHeight(),matrix,true);
			}else {
				Bitmap bitmapback = creatBitMapForRes(PublicApplication.appContext.getResources(),R.drawable.gx_img_back);
				if (bitmapback != null && bitmap != null) {
					Bitmap result = bitmapback.copy(Bitmap.Config.ARGB_8888, true);
					Canvas	canvas1 = new Canvas(result);
					canvas1.drawBitmap(bitmap,result.getWidth()/2 - bitmap.getWidth()/2,result.getHeight()/2 - bitmap.getHeight()/2,null);
					clearBitmap2(bitmapback);
					return result;
				}
			}
		}
		return null;
	}


	/**
	 * Same size rules as creatBitMapForDrawble; the input bitmap is never recycled, and the
	 * unchanged 1920x1080 case returns the same instance.
	 */
	public static Bitmap creatBitMapForBitmap(Bitmap bitmap){

		if (bitmap != null) {
			if (bitmap.getWidth() == 1920 && bitmap.getHeight() == 1080) {
				return  bitmap;
			}else if (bitmap.getWidth() > 1920 && bitmap.getHeight() > 1080) {
				Matrix matrix = new Matrix();
				float scaleWidthResult = 1920.0F/bitmap.getWidth();
				float scaleHeightResult = 1080.0F/bitmap.getHeight();
				matrix.setScale(scaleWidthResult,scaleHeightResult);
				 bitmap = Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(), bitmap.getHeight(),matrix,true);
				return  bitmap;
			}else {
				Bitmap bitmapback = creatBitMapForRes(PublicApplication.appContext.getResources(),R.drawable.gx_img_back);
				if (bitmapback != null && bitmap != null) {
					Bitmap result = bitmapback.copy(Bitmap.Config.ARGB_8888, true);
					Canvas canvas1 = new Canvas(result);
					canvas1.drawBitmap(bitmap,result.getWidth()/2 - bitmap.getWidth()/2,result.getHeight()/2 - bitmap.getHeight()/2,null);
					clearBitmap2(bitmapback);
					return result;
				}
			}
		}
		return null;
	}




}
