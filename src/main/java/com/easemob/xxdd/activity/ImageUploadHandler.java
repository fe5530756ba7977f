/*
 * On each message, takes the one selected image in Bimp.tempSelectBitmap and copies it into the
 * user's globalId folder under FileUtils.SDPATH with a new timestamped name. The copy is skipped
 * if a same-named, same-sized file is already there. The image is then sent through
 * activity.sendImageMessage. With zero or several images selected, nothing is copied or sent.
 */
package com.easemob.xxdd.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.easemob.xxdd.util.FileUtils;
import com.easemob.xxdd.view.Bimp;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

class ImageUploadHandler extends Handler {
    final RoomMainActivity activity;

    ImageUploadHandler(RoomMainActivity av) {
        this.activity = av;
    }

    @Override
    public void handleMessage(Message msg) {

        // The loop below runs only when exactly one image is selected, so it makes one pass.
        if (Bimp.tempSelectBitmap.size() == 1) {

            for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
                // The name is the text after the last slash, e.g. /sdcard/DCIM/a.jpg gives a.jpg.
                // A path with no slash keeps its whole text, since lastIndexOf gives -1 and
                // substring starts at 0.
                String fileName = Bimp.tempSelectBitmap.get(i)
                        .getImagePath()
                        .substring(
                                Bimp.tempSelectBitmap.get(i).getImagePath().lastIndexOf("/") + 1);
                Bimp.tempSelectBitmap.get(i).getImagePath();

                File file = new File(FileUtils.SDPATH + RoomMainActivity.userPrefs.getString("globalId", "") + "/" + fileName);
                File sourceFile = new File(Bimp.tempSelectBitmap.get(i).getImagePath());
                // The image is copied unless a file of that name and size is already in the user's
                // folder under SDPATH.
                if (!file.exists() || file.length() != sourceFile.length()) {
                    File folder = new File(FileUtils.SDPATH + RoomMainActivity.userPrefs.getString("globalId", ""));
                    if (!folder.exists()) {
                        folder.mkdir();
                    }
                    SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
                    // The new name is the yyyyMMddHHmmss time, then android, then the extension
                    // taken from the last dot, e.g. .jpg.
                    fileName = format.format(new Date()) + "android" + file.getName().substring(file.getName().lastIndexOf("."));
                    file = new File(FileUtils.SDPATH + RoomMainActivity.userPrefs.getString("globalId", "") + "/" + fileName);
                    try {
                        file.createNewFile();
                        FileUtils.copyFile(sourceFile, file);
                    } catch (IOException e) {
                        Log.e("RoomMainActivity-1954", e.getMessage());
                        e.printStackTrace();
                    }
                }

                // A copy that failed or stopped short is not sent.
                if (file.exists() && file.length() == sourceFile.length()) {
                    // fileName is the reused name if the copy was skipped, or the new timestamped
                    // one.
                    activity.sendImageMessage(fileName);
                }
            }
        }

        super.handleMessage(msg);
    }
}
