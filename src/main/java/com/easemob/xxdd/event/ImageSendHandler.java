/*
 * Handles two message codes that both end in sending an image through the shared SharedOnclick.
 * Code 1 sends the path of the single selected bitmap. Code 2 sends the path carried in msg.obj,
 * but only after a sharing-permission check.
 */
package com.easemob.xxdd.event;

import android.os.Handler;
import android.os.Message;

import com.easemob.xxdd.activity.RoomMainActivity;
import com.easemob.xxdd.view.Bimp;
import com.easemob.xxdd.view.ToastCommom;

class ImageSendHandler extends Handler {

    /**
     * Owner whose sendGXImg does the sending and whose rm supplies the permission check and the
     * toast context.
     */
    final SharedOnclick sharedOnclick;

    ImageSendHandler(SharedOnclick sharedOnclick) {
        this.sharedOnclick = sharedOnclick;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Sends only when exactly one image is selected; zero or several selections are
                // ignored.
                if (Bimp.tempSelectBitmap.size() == 1) {
                    sharedOnclick.sendGXImg(Bimp.tempSelectBitmap.get(0).getImagePath());
                }
                break;
            case 2:
                // Sending is allowed when the local user is the current sharer, when the current
                // share user id is the string "-1", or when rm reports share permission; otherwise
                // a toast is shown instead.
                if (RoomMainActivity.statusCallback.getCurrShareUserId().equals(RoomMainActivity.mediaControl.userId) ||
                        "-1".equals(RoomMainActivity.statusCallback.getCurrShareUserId()) || sharedOnclick.rm.hasSharePermission()) {
                    sharedOnclick.sendGXImg(msg.obj.toString());
                } else {
                    ToastCommom.createToastConfig().ToastShowE(sharedOnclick.rm, "您已失去共享权限");
                }
                break;
        }
    }
}
