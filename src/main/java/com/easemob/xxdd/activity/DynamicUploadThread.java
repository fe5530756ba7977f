package com.easemob.xxdd.activity;

import android.text.TextUtils;
import android.widget.Toast;

import com.easemob.xxdd.api.ForumApi;
import com.easemob.xxdd.util.FileUtils;
import com.easemob.xxdd.util.HTTPUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Uploads every selected image one at a time, then posts the text and image tags as one forum
 * entry and, once it is saved, posts what -1.
 */
class DynamicUploadThread extends Thread {
    final SendDynamicActivity sendActivity;

	DynamicUploadThread(SendDynamicActivity sendDynamicActivity) {
		super();
		this.sendActivity = sendDynamicActivity;
	}

	public void run() {
        super.run();
        final StringBuffer url = new StringBuffer();
        // The text is HTML-escaped before it is wrapped in <p>, so user markup shows as literal
        // text.
        url.append("<p>" + TextUtils.htmlEncode(sendActivity.contentEdit.getText().toString()) + "</p>");
        Map<String, String> params = new HashMap<String, String>();
        params.put("strParamName", "strParamValue");
        Map<String, File> files = null;
        for ( int i = 0 ; i < SendDynamicActivity.selectedImages.size(); i++) {
            files = new HashMap<String, File>();
            SendDynamicActivity.currentImage = SendDynamicActivity.selectedImages.get(i);
            // Each upload carries one file keyed by its name: "/a/b/c.jpg" gives "c.jpg".
            files.put(SendDynamicActivity.currentImage.getImagePath().substring(SendDynamicActivity.currentImage.getImagePath().lastIndexOf("/")+1), new File(SendDynamicActivity.currentImage.getImagePath()));
            try {
                String res = HTTPUtil.upFile(params, files, SendDynamicActivity.context);
                JSONObject jsonObj = new JSONObject(res);
                // The server's returned filename becomes a relative img path. A failed upload ends
                // the send without a post, as for camera photos below.
                url.append("<p><img src=\"../../uds/upload/" + jsonObj.getString("filename") + "\" title=\"" + jsonObj.getString("filename") + "\" alt=\"" + jsonObj.getString("filename") + "\"/></p>");
            } catch (Exception e) {
                uploadFailed(e);
                return;
            }
        }
        Set<String> keySet = SendDynamicActivity.imageMap.keySet();
        for (String key : keySet) {
            Map<String, File> fis = new HashMap<String, File>();
            // Camera photos are read from FileUtils.SDPATH as the key plus ".jpg".
            String filePath = FileUtils.SDPATH + key + ".jpg";
            Map<String, String> param = new HashMap<String, String>();
            param.put("strParamName", "strParamValue");
            fis.put(key + ".jpg", new File(filePath));
            try {
                String res = HTTPUtil.upFile(param, fis, SendDynamicActivity.context);
                JSONObject jsonObj = new JSONObject(res);
                url.append("<p><img src=\"../../uds/upload/" + jsonObj.getString("filename") + "\" title=\"" + jsonObj.getString("filename") + "\" alt=\"" + jsonObj.getString("filename") + "\"/></p>");
            } catch (Exception e) {
                uploadFailed(e);
                return;
            }
        }
        // Album images come before camera photos.
        JSONObject posted = ForumApi.addForum(sendActivity.getIntent().getExtras().getString("roomId"), sendActivity.getIntent().getExtras().getString("globalId"), sendActivity.titleEdit.getText().toString(),
                url.toString(), SendDynamicActivity.context);
        if (sendActivity.loadingDialog != null && sendActivity.loadingDialog.isShowing()) {
            sendActivity.loadingDialog.dismiss();
        }
        // what -1 lets the result handler finish the activity. A post that the server refused or
        // did not get leaves it open, to be sent again.
        if (posted != null) {
            sendActivity.uiHandler.sendEmptyMessage(-1);
        }
    }

    /** A picture that did not upload ends the send: the dialog closes and the user may send again. */
    private void uploadFailed(Exception e) {
        e.printStackTrace();
        if (sendActivity.loadingDialog != null && sendActivity.loadingDialog.isShowing()) {
            sendActivity.loadingDialog.dismiss();
        }
        sendActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(sendActivity, "图片上传失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
