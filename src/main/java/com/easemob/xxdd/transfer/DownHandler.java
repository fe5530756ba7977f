/*
 * Turns download callbacks from FileDownController into listener calls on this handler's looper
 * thread. Each message carries the transfer key in obj, which is used to look up the unit in the
 * controller's map. Image units go to the image loader and other units go to their listener, and
 * the map entry is then removed.
 */
package com.easemob.xxdd.transfer;

import android.os.Handler;
import android.os.Message;

import com.easemob.xxdd.jni.imp.FileDownLoadUnit;
import com.easemob.xxdd.jni.imp.ImageFileDownLoadUnit;

class DownHandler extends Handler {
	final FileDownController controller;

	DownHandler(FileDownController controller) {
		this.controller = controller;
	}

	@Override
	public void handleMessage(Message msg) {
		FileDownLoadUnit unit = controller.units.get((String) msg.obj);
		// A key that has already been removed or cleared makes the message a no-op.
		if (unit == null) {
			return;
		}
		if (unit instanceof ImageFileDownLoadUnit && ((ImageFileDownLoadUnit) unit).getB() == null) {
			return;
		} else if (!(unit instanceof ImageFileDownLoadUnit) && unit.b == null) {
			return;
		}

		// What 2 is a failure, with the status in arg1, and what 3 is a completion.
		switch (msg.what) {
		case 2:
			if (unit instanceof ImageFileDownLoadUnit) {
				((ImageFileDownLoadUnit) unit).getB().loadPath(((ImageFileDownLoadUnit) unit).getIm(), msg.arg1, ((ImageFileDownLoadUnit) unit).getFileName());
			} else {
				unit.b.handleMessage(Message.obtain(null, FileDownController.MSG_FILE_FAILED, msg.arg1, 1, unit));
			}
			// Because the entry is removed after dispatch, any later message for the same key is
			// dropped.
			controller.units.remove((String) msg.obj);
			break;
		case 3:
			if (unit instanceof ImageFileDownLoadUnit) {
				((ImageFileDownLoadUnit) unit).getB().loadUrl(((ImageFileDownLoadUnit) unit).getIm(), ((ImageFileDownLoadUnit) unit).getFileName());

			} else {
				unit.b.handleMessage(Message.obtain(null, FileDownController.MSG_FILE_COMPLETE, msg.arg1, 1, unit));
			}
			controller.units.remove((String) msg.obj);
			break;
		default:
			break;
		}
	}
}
