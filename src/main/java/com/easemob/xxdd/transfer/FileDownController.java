/*
 * Starts file and image downloads as native transfer units and relays their results. Each start
 * builds a unique key, registers the unit in units under that key, and then calls create. The
 * transfer reports back through onError or onComplete with that key. Those calls are posted to a
 * DownHandler, so listener calls run on the looper of the thread that built the controller. The
 * last controller constructed is published in instance.
 */
package com.easemob.xxdd.transfer;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.easemob.xxdd.callback.ImageLoader2;
import com.easemob.xxdd.callback.MessageListener;
import com.easemob.xxdd.jni.imp.FileDownLoadUnit;
import com.easemob.xxdd.jni.imp.ImageFileDownLoadUnit;
import com.umeng.socialize.utils.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FileDownController {
	private static final String TAG = "DownController";

	public static String fileTypeImage = "file_type_image";
	public static String fileTypeOther = "file_type_other";

	public static final int STATUS_OK = 1;
	/** 消息标记：文件下载成功 **/
	public static final int MSG_FILE_COMPLETE = 11;
	/** 消息标记：文件下载失败 **/
	public static final int MSG_FILE_FAILED = 12;
	public static final int MSG_UNUSED_13 = 13;

	/** 消息标记：图片下载成功 **/
	public static final int MSG_IMAGE_COMPLETE = 21;
	public static final int MSG_IMAGE_FAILED = 22;
	public static final int MSG_UNUSED_23 = 23;

	private int appId, port, timeoutMillis;
	private String host, token;

	public Map<String, FileDownLoadUnit> units = new HashMap<String, FileDownLoadUnit>();
	public static FileDownController instance;
	private Handler handler = new DownHandler(this);

	public FileDownController(int appId, int port, String host, int timeoutMillis, String token) {
		super();
		this.appId = appId;
		this.port = port;
		this.host = host;
		this.timeoutMillis = timeoutMillis;
		this.token = token;
		instance = this;
	}

	public void startFileDownload(int businesType, String ext, String mediaId, MessageListener callback, Object msgObj) {
		// The random UUID prefix keeps keys distinct when the same mediaId is downloaded more than
		// once.
		String key = UUID.randomUUID().toString() + "_" + mediaId;
		Log.e("CreatFileDownLoadUnit", "CreatFileDownLoadUnit" + "=" + key);
		FileDownLoadUnit unit = new FileDownLoadUnit(appId, port, businesType, ext, token, host, timeoutMillis, key, callback, msgObj);
		// The unit is registered before create, so any callback that reports this key can find it.
		units.put(key, unit);
		unit.create(appId, port, businesType, ext, token, host, timeoutMillis, key);
	}

	public void startImageDownload(int businesType, String ext, String mediaId, ImageLoader2 b, ImageView im) {
		String key = UUID.randomUUID().toString() + "_" + mediaId;
		ImageFileDownLoadUnit unit = new ImageFileDownLoadUnit(appId, port, businesType, ext, token, host, timeoutMillis, key, b, im);
		units.put(key, unit);
		unit.create(appId, port, businesType, ext, token, host, timeoutMillis, key);
	}

	public void clear() {
		// After clearing, messages already queued for old keys find no unit and are ignored.
		units.clear();
		instance = null;
	}

	public void onProgress(int progress, int pid, String key) {
	}

	/**
	 * The status travels in arg1 to DownHandler, which passes it on to the file listener as that
	 * message's arg1.
	 */
	public void onError(int status, String key) {
		// 2：下载失败
		handler.sendMessage(Message.obtain(null, 2, status, -1, key));
	}

	public void onComplete(String key) {
		Log.e("CreatFileDownLoadUnit", "complete" + "=" + key);
		// 3：下载完成
		handler.sendMessage(Message.obtain(null, 3, key));
	}

}
