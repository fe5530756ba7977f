package com.easemob.xxdd.interfacelist;

import android.os.Message;

/**
 * Matches Handler.Callback's handleMessage: return true when the message was consumed.
 */
public interface UploadCallBack {
	/**
	 * Upload progress callback
	 * 
	 */
	public boolean handleMessage(Message msg);

}
