/*
 * Background upload for SendPicActivity. It first creates a picture record on the server from the
 * description text. It then uploads each newly picked image and each previously saved image, and
 * registers every returned filename against that record. State is shared through the activity:
 * roomId and globalId extras, imageItems, savedPaths, selectedIndex and the loading dialog. At the
 * end the dialog is dismissed and the activity finishes with result code 2.
 */
package com.easemob.xxdd.activity;

import com.easemob.xxdd.api.RoomApi;
import com.easemob.xxdd.bean.RoomPictures;
import com.easemob.xxdd.util.FileUtils;
import com.easemob.xxdd.util.HTTPUtil;
import com.easemob.xxdd.utils.StringUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class UploadPicsThread extends Thread  {
 final  SendPicActivity   activity	 ;

 UploadPicsThread(SendPicActivity a) {
	 activity	 =a ; 
}

	public void run() {
		super.run();
		String roomId = activity.getIntent().getExtras().getString("roomId");
		String globalId = activity.getIntent().getExtras().getString("globalId");
		Map<String, String> texts = new HashMap<String, String>();
		texts.put("strParamName", "strParamValue");
		Map<String, File> fileMap = new HashMap<String, File>();
		
		// The reply's body field is parsed into RoomPictures. Its id keys every later
		// addPicturesInfo call; without it, no file is uploaded.
		JSONObject jsonObject = RoomApi.addPictures(globalId, roomId,
				activity.infoEdit.getText().toString(), activity.context);
		RoomPictures rp = null;
		try {
			if (jsonObject != null)
				rp = (RoomPictures) StringUtil.jsonToObj(jsonObject.getString("body")
						.toString(), RoomPictures.class);
		} catch (JSONException e) {

			e.printStackTrace();
		}
		if (rp != null) {

			for (int i = 0; i < activity.imageItems.size(); i++) {
				fileMap = new HashMap<String, File>();
				activity.imageItem = activity.imageItems.get(i);
				// The multipart file name is the part of the path after the last slash; for
				// example, /sdcard/a/b.jpg gives b.jpg.
				fileMap.put(activity.imageItem.getImagePath().substring(
						activity.imageItem.getImagePath().lastIndexOf("/") + 1), new File(
						activity.imageItem.getImagePath()));
				try{
					
					String uploadFile = HTTPUtil.upFile(texts, fileMap, activity.context);
	
				JSONObject json = new JSONObject(uploadFile);

				if (jsonObject != null) {
					RoomApi.addPicturesInfo("" + rp.getId(),
							json.getString("filename"), activity.context);
				} else {
					return;
				}
	
				if (jsonObject != null) {
					activity.selectedIndex++;

				}
				}catch(Exception e)
				{
					// A failed upload or an unreadable reply skips only this image, and the loop
					// continues with the next one.
					e.getMessage();
				}

			}

			Iterator iter_old = activity.savedPaths.keySet().iterator();
			while (iter_old.hasNext()) {
				Object key = iter_old.next();
				fileMap = new HashMap<String, File>();
				// Each saved entry is read from FileUtils.SDPATH plus its key plus .jpg and sent
				// under the name key.jpg.
				String path_old = FileUtils.SDPATH + key + ".jpg";
				Map<String, String> textsOld = new HashMap<String, String>();
				textsOld.put("strParamName", "strParamValue");
				
				fileMap.put(key + ".jpg", new File(path_old));
				// Each saved file is uploaded inside its own try block, so an error on one file
				// does not stop the rest.
				try{
				String uploadFile = HTTPUtil.upFile(textsOld, fileMap, activity.context);

				JSONObject json = new JSONObject(uploadFile);
				if (jsonObject != null) {
					RoomApi.addPicturesInfo("" + rp.getId(),
							json.getString("filename"), activity.context);
				} else {
					return;
				}
				if (jsonObject != null) {
					activity.selectedIndex++;

				}
				}catch(Exception e)
				{}

			}

		}

		// This step is also reached when record creation fails, so the dialog closes and the
		// screen finishes either way.
		if (activity.loadingDialog != null &&activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}

		activity.setResult(2);
		activity.finish();
	}
}
