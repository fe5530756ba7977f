/*
 * Starts native file uploads and relays their progress and results. startUpload registers a unit
 * under a random key before calling create. The transfer's onProgress, onError and onComplete
 * calls post messages with that key to an UploadHandler, which notifies the caller's listener on
 * the handler's looper thread.
 */
package com.easemob.xxdd.transfer;

import android.os.Handler;
import android.os.Message;

import com.easemob.xxdd.callback.MessageListener;
import com.easemob.xxdd.jni.imp.FileUploadUnit;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FileUploadController {

	/** 状态：文件上传成功 **/
	public static final int STATUS_UPLOAD_START = 1;
	/** 错误：文件上传失败 **/
	public static final int STATUS_UPLOAD_ERROR = -1;
	public static final int STATUS_UPLOAD_IDLE = 0;

	private int appId, port, timeoutMillis;
	private String host, token;

	public Map<String, FileUploadUnit> units = new HashMap<String, FileUploadUnit>();
	public static FileUploadController instance;
	public Handler handler = new UploadHandler(this);

	public FileUploadController(int appId, int port, String host, int timeoutMillis, String token) {
		super();
		this.appId = appId;
		this.port = port;
		this.host = host;
		this.timeoutMillis = timeoutMillis;
		this.token = token;
		instance = this;
	}

	/**
	 * The caller's Message is stored with the unit, and its obj is echoed back to the listener to
	 * identify the upload.
	 */
	public void startUpload(String fileFullName, MessageListener uploadListener, Message msg) {
		String key = UUID.randomUUID().toString();
		FileUploadUnit unit = new FileUploadUnit(appId, port, fileFullName, token, host, timeoutMillis, key, uploadListener, msg);
		units.put(key, unit);
		unit.create(appId, port, fileFullName, token, host, timeoutMillis, key);
	}

	public void clear() {
		// Only the static reference is dropped; registered units stay in the map.
		instance = null;
	}

	/**
	 * UploadHandler has no case for what 1, so progress messages are not passed on.
	 */
	public void onProgress(int progress, int total, String key) {
		// 1：上传进度
		handler.sendMessage(Message.obtain(null, 1, progress, total, key));
	}

	public void onError(int status, String key) {
		// 2：上传失败
		handler.sendMessage(Message.obtain(null, 2, status, -1, key));
	}

	public void onComplete(String key) {
		// 3：上传完成
		handler.sendMessage(Message.obtain(null, 3, key));
	}

}
