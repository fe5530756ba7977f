/*
 * Forwards upload progress, errors and completion to FileUploadController.instance through static
 * methods, and drops each report while none is set; progress and errors are also logged. Each
 * object keeps only a callback and a Message.
 */
package com.easemob.xxdd.jni.imp;

import android.os.Message;

import com.easemob.xxdd.callback.MessageListener;
import com.easemob.xxdd.transfer.FileUploadController;
import com.umeng.socialize.utils.Log;

public class FileUploadUnit {

	public static void progress(int index, int outOf, String key) {
		Log.e("FileUploadUnit","curr >>"+index +" total>>"+outOf+" tag>>"+key);
		if(null != FileUploadController.instance) {
			FileUploadController.instance.onProgress(index, outOf, key);
		}
	}

	public static void error(int code, String msg) {
		Log.e("FileUploadUnit","err >>"+code+" tag>>"+msg);
		if(null != FileUploadController.instance) {
			FileUploadController.instance.onError(code, msg);
		}
	}

	/**
	 * Unlike progress and errors, completion is not logged.
	 */
	public static void complete(String key) {
		if(null != FileUploadController.instance) {
			FileUploadController.instance.onComplete(key);
		}
	}

	public MessageListener up;
	public Message msg;
	
	public FileUploadUnit(int domainId, int sessionId, String server,
			String dir, String uri, int port, String auth,
			MessageListener callback, Message msg) {
		this.msg = msg;
		this.up = callback;
	}
	
	public FileUploadUnit() {}

	public native void create(int domainId, int sessionId, String server,
			String dir, String uri, int port, String auth);
}
