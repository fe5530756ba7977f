package com.easemob.xxdd.interfacelist;

import android.widget.ImageView;

/**
 * Download image interface callback
 * 
 *
 */
public interface DownLoadImageCallBack {
	/**
	 * call back image
	 * @param img
	 * 			target image view
	 * @param url
	 * 			image url
	 */
	public void ImageCallBack(ImageView img,String url);
	
	/**
	 * download error
	 * @param img
	 * 			target image view
	 * @param code
	 * 			return error code
	 * @param error
	 * 			error message
	 */
	public void ImageDownError(ImageView img,int code, String error);
	
	/**
	 * current image download progress
	 * @param img
	 * 			target image view
	 * @param progress
	 * 			Download progress
	 * @param max
	 * 			Total size
	 */
	public void ImageDownProgrss(ImageView img,int progress,int max);
}
