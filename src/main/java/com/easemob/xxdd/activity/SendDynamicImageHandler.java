/*
 * Turns the album selection into thumbnails for the post editor. For what 1 it adds each picked
 * image to the shared list and the grid, raises the image count, and attaches preview and remove
 * listeners to each thumbnail.
 */
package com.easemob.xxdd.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.easemob.xxdd.view.Bimp;

class SendDynamicImageHandler extends Handler {
    SendDynamicImageHandler() {
	}

	@Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            // A selection of more than nine adds nothing. Up to nine is accepted even when the
            // grid already holds images.
            if (Bimp.tempSelectBitmap.size() <= 9) {
                for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
                    SendDynamicActivity.imageCount++;
                    // currentImage must be set before the long-click listener is built, because
                    // that listener captures it as the item it removes.
                    SendDynamicActivity.currentImage = Bimp.tempSelectBitmap.get(i);
                    SendDynamicActivity.selectedImages.add(SendDynamicActivity.currentImage);
                    ImageView imageView = new ImageView(SendDynamicActivity.context);
                    imageView.setImageBitmap(Bimp.tempSelectBitmap.get(i).getBitmap());
                    imageView.setScaleType(ScaleType.CENTER);
                    SendDynamicActivity.imageGrid.addView(imageView);
                    imageView.setOnClickListener(new DynamicImageClickListener(this, imageView));
                    imageView.setOnLongClickListener(new DynamicImageLongClickListener(this, imageView));
                }
            }
            break;
        }
        // Any other what value only reaches the base handler.
        super.handleMessage(msg);
    }
}
