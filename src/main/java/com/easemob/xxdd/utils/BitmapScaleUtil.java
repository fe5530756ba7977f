/*
 * Converts video frames and pixel arrays into Bitmaps and rescales Bitmaps. The byte[] form of
 * yuvTobitmap only works between startOrStopPostil(true) and startOrStopPostil(false), because it
 * reuses the static os stream and yuv420sp buffer that those calls allocate and drop. Each frame
 * is turned from planar YUV into interleaved form, compressed to JPEG in memory and decoded back
 * into a Bitmap. The conversion methods are synchronized on the class because they all share these
 * static buffers, and IntRgbToBitmap also writes into dst.
 */
package com.easemob.xxdd.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;

import com.easemob.xxdd.jni.imp.MediaControlUnit;

import java.io.ByteArrayOutputStream;

public class BitmapScaleUtil {
	private static final String TAG = "BitmapScaleUtil";
	/**
	 * Shared by every yuvTobitmap(byte[]) call, so each new frame overwrites the previous frame's
	 * data; null while conversion is off.
	 */
	public static ByteArrayOutputStream os;
	/**
	 * Fixed at 1080p pixel count; IntRgbToBitmap writes its converted pixels here and builds the
	 * Bitmap from it.
	 */
	public static int[] dst = new int[1920 * 1080];
	public static byte[] yuv420sp;
	/**
	 * uv is the Y plane size of the frame being converted (a 1080p frame's, 2,073,600 bytes, until
	 * the first); uv420 is a quarter of it, the size of each chroma plane.
	 */
	public static int uv = 1920 * 1080;
	public static int uv420 = uv / 4;

	/**
	 * Both buffers are sized for a 1920x1080 frame at 1.5 bytes per pixel, 3,110,400 bytes.
	 */
	public static void startOrStopPostil(boolean isOpen) {
		if (isOpen) {
			os = new ByteArrayOutputStream(1920 * 1080 * 3/2);
			yuv420sp = new byte[1920 * 1080 * 3/2];
		} else {
			os = null;
			yuv420sp = null;
		}
	}

	
	/**************方法：bitmap缩放到指定尺寸************/
	
    public static Bitmap scaleBitmap(int sourceWidth,int sourceHeight,int destWidth,int destHeight,Bitmap srcBitmap) {  
        // Per-axis factors, e.g. 1280x720 to 640x480 gives 0.5 and 0.6667, so the aspect ratio can
        // change.
        float width = ((float)destWidth) / sourceWidth;  
        float height = ((float)destHeight) / sourceHeight;  
        Bitmap bitmap = null;
        try {  
            Matrix matrix = new Matrix();  
	        matrix.setScale(width,height);  
            // Any exception from createBitmap is swallowed, leaving the result null.
            bitmap = Bitmap.createBitmap(srcBitmap,0,0,sourceWidth,sourceHeight,matrix,true);  
        } catch(Exception ex) {  
        }  
        
        return bitmap;  
    } 


	public static synchronized Bitmap IntRgbToBitmap(int[] nRgb,int nWidth,int nHeight) {

		// Rejects input whose length does not match the frame, e.g. 100x100 needs exactly 10,000
		// ints.
		if ((nRgb == null) || (nRgb.length != nWidth * nHeight )) {
			return null;
		}
		//abgr转为argb，结果写入dst
		MediaControlUnit.abgr2argb(nRgb,dst,nWidth,nHeight);
		int[] tintColors = dst;

		Bitmap bmp = Bitmap.createBitmap(tintColors,nWidth,nHeight,Bitmap.Config.ARGB_8888);


		return bmp;

	}


	
	/**
	 * Returns null when conversion is switched off or JPEG compression fails.
	 */
	public synchronized static Bitmap yuvTobitmap(byte[] bytes,int nWidth,int nHeight){
		
		if ((os != null) && (yuv420sp != null)) {
			// Updates the shared plane sizes before the copy, e.g. 1280x720 gives uv 921,600 and
			// uv420 230,400.
			uv = nWidth * nHeight;
			uv420 = uv / 4;
			yuv420p2420sp(bytes);
			//清空上一帧的数据
			os.reset();
			YuvImage yuvImage = new YuvImage(yuv420sp,ImageFormat.NV21,nWidth,nHeight,null);
			// Quality 100 keeps JPEG loss to a minimum for this in-memory round trip.
			if (!yuvImage.compressToJpeg(new Rect(0,0,nWidth,nHeight),100,os)) {
				return null;
			} else {
				byte[] jdata = os.toByteArray();
				Bitmap ByteBmp = BitmapFactory.decodeByteArray(jdata,0,jdata.length);
				return ByteBmp;
			}
		}else {
			return  null;
		}
	}

	public synchronized static Bitmap yuvTobitmap(int[] bytes,int nWidth,int nHeight){ 
		// Wraps the given ARGB ints directly; no colour-order conversion is done here.
		return Bitmap.createBitmap(bytes,nWidth,nHeight,Bitmap.Config.ARGB_8888);
	}


	//将分开的U、V平面交错写入yuv420sp
	private static void yuv420p2420sp(byte[] bytes){
		//uv的偏移值
		int uvNewOffset = uv;
		// Copies the uv Y bytes unchanged; interleaved chroma then starts right after them.
		System.arraycopy(bytes,0,yuv420sp,0,uv);
		// The Y plane is copied as is; then each chroma pair takes bytes[i] and bytes[i+uv420].
		for (int i = uv;i < uv + uv420;i++) {

			yuv420sp[uvNewOffset] = bytes[i];
			yuv420sp[uvNewOffset+1] = bytes[i+uv420];

			uvNewOffset += 2;
		}
	}
	

}
