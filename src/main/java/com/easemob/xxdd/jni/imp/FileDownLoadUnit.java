/*
 * Forwards download progress, errors and completion from native code to
 * FileDownController.instance through static methods, and drops each report while no controller is
 * set. Each object records the callback, file name and user data for one download.
 */
package com.easemob.xxdd.jni.imp;

import com.easemob.xxdd.callback.MessageListener;
import com.easemob.xxdd.transfer.FileDownController;

/**
 * 下载单元，负责回调
 */
public class FileDownLoadUnit {
	public native void create(int domainId, int sessionId, int serverType, String server,
			String dir, String uri, int port, String auth);

	public static void progress(int index, int outOf, String key) {
		if (null != FileDownController.instance) {
			FileDownController.instance.onProgress(index, outOf, key);
		}
	}

	public static void error(int code, String msg) {
		if (null != FileDownController.instance) {
			FileDownController.instance.onError(code, msg);
		}
	}

	public static void complete(String key) {
		if (null != FileDownController.instance) {
			FileDownController.instance.onComplete(key);
		}
	}

	public MessageListener b;
	public String fileName;
	public Object v;

	public FileDownLoadUnit(int domainId, int sessionId, int serverType,
			String server, String dir, String uri, int port, String auth,
			MessageListener callback, Object userData) {
		this.b = callback;
		// fileName takes the server argument; the other connection arguments are not kept.
		this.fileName = server;
		this.v = userData;
	}

	public FileDownLoadUnit() {

	}
}
