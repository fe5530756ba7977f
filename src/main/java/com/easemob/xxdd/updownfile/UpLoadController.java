/*
 * Tracks file uploads by a random UUID and relays each upload's outcome to its callback on the
 * thread whose looper created the controller. creatFileUploadUnit registers a FileUploadUnit under
 * a fresh UUID before starting it, so that error and complete, which post messages carrying that
 * UUID, can find it. The handler forwards the result with the caller's original msg.obj and then
 * drops the entry. The constructor also publishes the instance through the static mController
 * until onDestroy clears it.
 */
package com.easemob.xxdd.updownfile;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.easemob.xxdd.interfacelist.UploadCallBack;
import com.easemob.xxdd.jni.imp.FileUploadUnit;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UpLoadController {

	private static final String TAG = "UpLoadController";
	private int mUserId;
	private int mRoomId;
	private String mToken;
	private String mIp;
	private int mPort;
	public static final int UP_LOAD_FILE_ING = 0;
	public static final int UP_LOAD_FILE_FAILED = -1;
	public static final int UP_LOAD_FILE_SUCCEED = 1;

	/**
	 * Keyed by the UUID string made in creatFileUploadUnit; an entry stays until the handler sees
	 * its failure or completion message.
	 */
	public Map<String, FileUploadUnit> upLoadMap = new HashMap<>();

	public UpLoadController(int userId, int roomId, String ip, int port, String token) {
		mUserId = userId;
		mRoomId = roomId;
		mIp = ip;
		mPort = port;
		mToken = token;
		mController = this;
	}

	public Handler h = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// msg.obj is the UUID posted by error or complete; an unknown or already-removed UUID
			// returns at once, so a second report for the same upload has no effect.
			FileUploadUnit currentUnit = upLoadMap.get((String) msg.obj);
			if (currentUnit == null) {
				return;
			}
			switch (msg.what) {
			// Posted by error: arg1 holds the error code, which is passed on as arg1 of a what -1
			// message, the value of UP_LOAD_FILE_FAILED.
			case 2:
				// 上传失败
				currentUnit.up.handleMessage(Message.obtain(null, -1, msg.arg1, 0, currentUnit.msg.obj));
				upLoadMap.remove((String) msg.obj);
				break;
			// Posted by complete; the callback gets a what 1 message, the value of
			// UP_LOAD_FILE_SUCCEED.
			case 3:
				// 上传成功
				currentUnit.up.handleMessage(Message.obtain(null, 1, currentUnit.msg.obj));
				upLoadMap.remove((String) msg.obj);
				break;
			}
		}
	};

	public static UpLoadController mController;

	public void creatFileUploadUnit(String filePath, UploadCallBack up, Message msg) {
		String uuid = UUID.randomUUID().toString();
		FileUploadUnit currentLoader = new FileUploadUnit(mUserId, mRoomId, filePath, mToken, mIp, mPort, uuid, up, msg);
		// The unit goes into the map before create starts it, so an error or complete call for
		// this uuid can already find it.
		upLoadMap.put(uuid, currentLoader);
		currentLoader.create(mUserId, mRoomId, filePath, mToken, mIp, mPort, uuid);
	}

	public void onDestroy() {
		mController = null;
	}

	public void setProgress(int progress, int percent, String uuid) {
		h.sendMessage(Message.obtain(null, 1, progress, percent, uuid));
	}

	public void error(int errorCode, String uuid) {
		Log.e(TAG, "UP_LOAD_FILE_FAILED=" + errorCode);
		h.sendMessage(Message.obtain(null, 2, errorCode, -1, uuid));
	}

	public void complete(String uuid) {
		h.sendMessage(Message.obtain(null, 3, uuid));
	}
}
