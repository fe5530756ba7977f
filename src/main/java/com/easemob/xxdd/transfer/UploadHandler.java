/*
 * Delivers upload results from FileUploadController to the listener of the matching unit, then
 * drops the unit.
 */
package com.easemob.xxdd.transfer;

import android.os.Handler;
import android.os.Message;

import com.easemob.xxdd.jni.imp.FileUploadUnit;

class UploadHandler extends Handler {
	final FileUploadController controller;

	UploadHandler(FileUploadController controller) {
		this.controller = controller;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		FileUploadUnit unit = controller.units.get((String) msg.obj);
		if (unit == null) {
			return;
		}
		switch (msg.what) {
		case 2:
			// The caller's own obj is echoed back with the status in arg1, so the listener can
			// tell which upload failed.
			unit.up.handleMessage(Message.obtain(null, FileUploadController.STATUS_UPLOAD_ERROR, msg.arg1, 0, unit.msg.obj));
			controller.units.remove((String) msg.obj);
			break;
		case 3:
			// Success is signalled by a what value equal to STATUS_UPLOAD_START.
			unit.up.handleMessage(Message.obtain(null, FileUploadController.STATUS_UPLOAD_START, unit.msg.obj));
			controller.units.remove((String) msg.obj);
			break;
		default:
			break;
		}
	}
}
