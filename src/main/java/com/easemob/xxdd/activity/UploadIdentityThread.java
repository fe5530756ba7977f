/*
 * Uploads the front and back identity card images chosen in JssqActivity, one request each. It
 * then submits the application with the returned file names and the form fields. A non-null
 * response posts 6 to JssqActivity.handler and a null one posts 7. If either upload returns no
 * file name, nothing is submitted and a toast is shown instead, and the loading dialog is
 * cancelled at the end.
 */
package com.easemob.xxdd.activity;

import com.easemob.xxdd.api.JobRequestApi;
import com.easemob.xxdd.util.FileUtils;
import com.easemob.xxdd.util.HTTPUtil;
import com.easemob.xxdd.view.ToastCommom;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class UploadIdentityThread extends Thread {
	final JssqActivity activity;

    UploadIdentityThread(JssqActivity jssqActivity) {
        super();
        this.activity = jssqActivity;
    }

	public void run() {
		Map<String, String> param = new HashMap<String, String>();
		param.put("strParamName", "strParamValue");
		Map<String, String> resultMap = new HashMap<String, String>();
		Map<String, File> upParam = new HashMap<>();
		// A name that does not start with '/' is treated as a bare file name under
		// FileUtils.SDPATH with .jpg appended: "abc" uploads SDPATH + "abc.jpg" under the key
		// "abc.jpg". An absolute path such as "/d/x.png" uploads that file under the key "x.png".
		if (JssqActivity.frontImageName.indexOf("/") != 0)
			upParam.put(
					JssqActivity.frontImageName + ".jpg",
					new File(FileUtils.SDPATH + JssqActivity.frontImageName
							+ ".jpg"));
		else {
			int index = JssqActivity.frontImageName.lastIndexOf("/");
			upParam.put(JssqActivity.frontImageName.substring(index + 1),
					new File(JssqActivity.frontImageName));
		}
		// Any upload or parse failure is swallowed and leaves idF null, which the check after both
		// uploads catches.
		String idF = null;
		try {
			// 将身份证正面图片提交到服务器上
			String upLoadResult = HTTPUtil.upFile(param, upParam,
					activity.context);
			JSONObject frontJson = new JSONObject(upLoadResult);
			idF = frontJson.getString("filename");
		} catch (Exception e) {

		}

		// The map is reused for the back image, so it is cleared first to send one file per
		// request.
		upParam.clear();
		if (JssqActivity.backImageName.indexOf("/") != 0)
			upParam.put(JssqActivity.backImageName + ".jpg", new File(
					FileUtils.SDPATH + JssqActivity.backImageName + ".jpg"));
		else {
			int index = JssqActivity.backImageName.lastIndexOf("/");
			upParam.put(JssqActivity.backImageName.substring(index + 1),
					new File(JssqActivity.backImageName));
		}
		String idB = null;
		try {
			// 将身份证背面图片提交到服务器上
			String upLoadResult = HTTPUtil.upFile(param, upParam,
					activity.context);
			JSONObject backJson = new JSONObject(upLoadResult);
			idB = backJson.getString("filename");
		} catch (Exception e) {

		}
		upParam.clear();

		// 没有得到身份证的正反面路径地址时
		if (null == idB || idB.equals("") || null == idF || idF.equals("")) {
			ToastCommom.createToastConfig().ToastShow(activity.context,
					"身份证上传失败，请联系代理客服");
		} else {
			// The form values are read from the activity's input views, and phone comes from an
			// activity field instead.
			JSONObject json = JobRequestApi.addJobRequestWithPassword(
					activity.prefs.getString("globalId", ""),
					activity.realNameInput.getText().toString(),
					activity.cardInput.getText().toString(), idF, idB, "3",
					activity.classNameInput.getText().toString(),
					activity.teacherPasswordInput.getText().toString(),
					activity.teacherNameInput.getText().toString(),
					activity.phone, activity.context);
			if (json != null) {
				JssqActivity.handler.sendEmptyMessage(6);
				activity.finish();
			} else {
				JssqActivity.handler.sendEmptyMessage(7);
			}

		}

		// This line runs after both branches, so the dialog is cancelled whether or not the
		// request was submitted.
		activity.loadingDialog.cancel();
	}

}
