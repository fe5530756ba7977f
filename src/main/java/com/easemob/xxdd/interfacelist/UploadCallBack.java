/*
 * Upload progress listener: a MessageListener whose handleMessage receives progress as an Android
 * Message and returns a boolean.
 */
package com.easemob.xxdd.interfacelist;

import android.os.Message;

import com.easemob.xxdd.callback.MessageListener;

public interface UploadCallBack extends MessageListener {
	/**
	 * Upload progress callback
	 * 
	 */
	public boolean handleMessage(Message msg);

}
