/*
 * Handles messages posted after image selection and after an application is submitted. Message 1
 * copies the bitmaps in Bimp.tempSelectBitmap into LssqActivity's static front and back image
 * views and records their paths. It uses the static frontPhotoTaken flag to alternate between the
 * two slots. Messages 6 and 7 show a success notice and a failure notice.
 */
package com.easemob.xxdd.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.easemob.xxdd.PublicApplication;
import com.easemob.xxdd.view.Bimp;
import com.easemob.xxdd.view.ToastCommom;

class ImageSelectHandler extends Handler {

    public ImageSelectHandler() {
        super();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                // With more than two selected images nothing is shown, while one or two images
                // fill the slots.
                if (Bimp.tempSelectBitmap.size() <= 2) {
                    for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
                        // Example: with two images and the flag false, image 0 goes to the front
                        // and sets the flag true. Image 1 then goes to the back and resets the
                        // flag to false. A single image while the flag is true goes to the back.
                        if (!LssqActivity.frontPhotoTaken) {
                            LssqActivity.frontImageView.setImageBitmap(Bimp.tempSelectBitmap.get(i)
                                    .getBitmap());
                            LssqActivity.frontImageView.setVisibility(View.VISIBLE);
                            LssqActivity.frontPhotoTaken = true;
                            LssqActivity.frontImageName = Bimp.tempSelectBitmap.get(i).getImagePath();
                        } else {
                            LssqActivity.frontPhotoTaken = false;
                            LssqActivity.backImageView.setImageBitmap(Bimp.tempSelectBitmap.get(i)
                                    .getBitmap());
                            LssqActivity.backImageView.setVisibility(View.VISIBLE);
                            LssqActivity.backImageName = Bimp.tempSelectBitmap.get(i).getImagePath();
                        }

                    }
                }

                break;
            }
            // Codes 6 and 7 report the outcome of an application submission, and both texts are
            // shown on the application context.
            case 6:
                ToastCommom.createToastConfig().ToastShow(
                        PublicApplication.getInstance(), "申请提交成功，请等待审核！");
                break;
            case 7:
                Toast.makeText(PublicApplication.getInstance(), "申请失败",
                        Toast.LENGTH_SHORT).show();
                break;
        }
        super.handleMessage(msg);

    }
}
