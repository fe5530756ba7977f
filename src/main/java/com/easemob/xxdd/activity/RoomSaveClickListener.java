/*
 * Saves edits to a room from RoomEditActivity. It checks the amount and uploads a new cover image
 * if one is available. It then closes the screen when nothing has changed, or calls
 * RoomApi.updateRoom and opens RoomInfoActivity for the room. The values it compares against, and
 * the room's id and globalId, come from the intent extras.
 */
package com.easemob.xxdd.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.easemob.xxdd.api.RoomApi;
import com.easemob.xxdd.util.FileUtils;
import com.easemob.xxdd.util.HTTPUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class RoomSaveClickListener implements View.OnClickListener {
    final RoomEditActivity activity;
    RoomSaveClickListener(RoomEditActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        String imagePath = null;
        int amount;
        try {
            amount = Integer.parseInt(activity.moneyText.getText().toString().trim());
        } catch (NumberFormatException e) {
            // an empty or non-numeric amount counts as too small
            amount = -1;
        }
        // Amounts below 100 stop the save: "99" or text such as "abc" shows the toast, while "100"
        // goes on.
        if (amount < 100) {
            Toast.makeText(activity, "输入的数字需大于100", Toast.LENGTH_SHORT).show();
        } else {
            // An album pick in currentImage takes precedence over the file named by
            // activity.imagePath, and only one of the two is uploaded.
            if (RoomEditActivity.currentImage != null) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("strParamName", "strParamValue");

                Map<String, File> files = new HashMap<String, File>();
                // The upload key is the file name after the last slash, so "/sdcard/pics/a.jpg"
                // gives "a.jpg".
                files.put(RoomEditActivity.currentImage.getImagePath().substring(RoomEditActivity.currentImage.getImagePath().lastIndexOf("/") + 1), new File(RoomEditActivity.currentImage.getImagePath()));

                // An upload failure is reported to the user; the update goes on without a new
                // image.
                try {
                    String fileUpload = HTTPUtil.upFile(params, files, activity.context);

                    JSONObject root = new JSONObject(fileUpload);
                    imagePath = root.getString("filename");
                } catch (Exception e) {
                    Toast.makeText(activity, "图片上传失败", Toast.LENGTH_SHORT).show();
                }
            } else {
                if (activity.imagePath != null) {
                    // The file path is FileUtils.SDPATH followed by imagePath and ".jpg", and
                    // imagePath plus ".jpg" is also the upload key.
                    String path = FileUtils.SDPATH + activity.imagePath + ".jpg";

                    Map<String, String> params = new HashMap<String, String>();
                    params.put("strParamName", "strParamValue");

                    Map<String, File> files = new HashMap<String, File>();
                    files.put(activity.imagePath + ".jpg", new File(path));

                    try {
                        String fileUpload = HTTPUtil.upFile(params, files, activity.context);

                        JSONObject root = new JSONObject(fileUpload);
                        // If the upload fails, imagePath stays null, and the change check below
                        // reads that as no new image.
                        imagePath = root.getString("filename");
                    } catch (Exception e) {
                        Toast.makeText(activity, "图片上传失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            // This check only shows a warning; the save goes on with the longer name.
            if (activity.nameEdit.getText().toString().length() > 40) {
                Toast.makeText(activity, "班级名称最多40字", Toast.LENGTH_SHORT).show();
            }

            // Nothing has changed when the name and amount equal the extras, no image was uploaded
            // and openStyle matches; in that case the screen simply closes. The openStyle extra
            // must hold an integer string, or valueOf throws.
            if (activity.nameEdit.getText().toString().equals(activity.getIntent().getExtras().getString("roomName")) && activity.moneyText.getText().toString().equals(activity.getIntent().getExtras().getString("money")) && imagePath == null && activity.openStyle == Integer.valueOf(activity.getIntent().getExtras().getString("openStyle")).intValue()) {
                activity.finish();
            } else {
                String id = activity.getIntent().getExtras().getString("id");

                JSONObject json = RoomApi.updateRoom(id, activity.nameEdit.getText().toString(), "", "", activity.moneyText.getText().toString(), imagePath, "", "", "", activity.context);

                // A null result leaves the screen open and shows no message.
                if (json != null) {
                    Intent intent = new Intent();
                    intent.putExtra("roomId", activity.getIntent().getExtras().getString("id"));
                    intent.putExtra("globalId", activity.getIntent().getExtras().getString("globalId"));
                    intent.setClass(activity.context, RoomInfoActivity.class);
                    activity.startActivity(intent);
                    activity.finish();
                }
            }
        }
    }
}
