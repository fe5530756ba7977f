/*
 * Shows the picked album image in RoomEditActivity when a message with what 1 arrives. It loads
 * the file into the static imageView and stores the item as currentImage for the save step; other
 * what values go straight to super.
 */
package com.easemob.xxdd.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.easemob.xxdd.PublicApplication;
import com.easemob.xxdd.util.GlideHelper;
import com.easemob.xxdd.view.Bimp;
import com.easemob.xxdd.view.ImageItem;

class ImageHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Acts only when at most one image is selected, so the loop runs zero or one time;
                // with no images, imageView and currentImage stay unchanged.
                if (Bimp.tempSelectBitmap.size() <= 1) {
                    for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
                        ImageItem item = Bimp.tempSelectBitmap.get(i);
                        item.getBitmap();

                        GlideHelper.peekInstance().getFileBitmap(
                                PublicApplication.getInstance(),
                                item.imagePath,
                                RoomEditActivity.imageView,
                                0);
                        RoomEditActivity.imageView.setVisibility(View.VISIBLE);

                        RoomEditActivity.currentImage = Bimp.tempSelectBitmap.get(i);
                    }
                }
                break;
        }
        super.handleMessage(msg);
    }
}
