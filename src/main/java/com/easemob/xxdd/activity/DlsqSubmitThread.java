/*
 * Uploads the front and back identity images one after the other on a background thread and reads
 * a server file name from each JSON reply. It submits the agent request only when both names are
 * non-empty. The image paths come from static activity fields, and the form inputs and saved
 * preferences supply the rest.
 */
package com.easemob.xxdd.activity;

import com.easemob.xxdd.api.JobRequestApi;
import com.easemob.xxdd.util.FileUtils;
import com.easemob.xxdd.util.HTTPUtil;
import com.easemob.xxdd.view.ToastCommom;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

class DlsqSubmitThread extends Thread
{
	DlsqSubmitThread(DlsqActivity dlsqActivity)
	{
		activity = dlsqActivity;
	}

	@Override
	public void run()
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("strParamName", "strParamValue");
		Map<String, List<File>> fileMap = new HashMap<String, List<File>>();
		Map<String, File> fileMap_new = new HashMap<String, File>();
		// A path not starting with '/' is taken as a bare name under FileUtils.SDPATH with '.jpg'
		// added, so 'abc' becomes SDPATH + 'abc.jpg' keyed as 'abc.jpg'. Any other path is used as
		// is, keyed by its last segment.
		if (DlsqActivity.frontPath.indexOf("/") != 0)
		{
			fileMap_new.put("" + DlsqActivity.frontPath + ".jpg",
					new File(FileUtils.SDPATH + DlsqActivity.frontPath + ".jpg"));
		}
		else
		{
			fileMap_new.put(
					DlsqActivity.frontPath.substring(DlsqActivity.frontPath
							.lastIndexOf("/") + 1), new File(
							DlsqActivity.frontPath));
		}
		// An upload or parse failure leaves this name empty, and the check below reports it.
		String frontFileName = "";
		try
		{
			String resultStr = HTTPUtil.upFile(params, fileMap_new,
					activity.context);
			JSONObject object = new JSONObject(resultStr);
			frontFileName = object.getString("filename");
		}
		catch (Exception e1)
		{
		}
		// The same map is reused for the back image, so it is cleared to send one file per upload.
		fileMap_new.clear();
		if (DlsqActivity.backPath.indexOf("/") != 0)
		{
			fileMap_new.put("" + DlsqActivity.backPath + ".jpg", new File(
					FileUtils.SDPATH + DlsqActivity.backPath + ".jpg"));
		}
		else
		{
			fileMap_new.put(
					DlsqActivity.backPath.substring(DlsqActivity.backPath
							.lastIndexOf("/") + 1), new File(
							DlsqActivity.backPath));
		}
		String backFileName = "";
		try
		{
			String resultStr = HTTPUtil.upFile(params, fileMap_new,
					activity.context);
			JSONObject object = new JSONObject(resultStr);
			backFileName = object.getString("filename");
		}
		catch (Exception e1)
		{
		}
		if ((backFileName == null) || backFileName.equals("")
				|| frontFileName == null || frontFileName.equals(""))
		{
			ToastCommom.createToastConfig().ToastShow(activity.context,
					"身份证上传失败，请联系代理客服");
		}
		else
		{
			JSONObject object = JobRequestApi.addJobRequest(
					activity.prefs.getString("nickName", ""),
					activity.prefs.getString("globalId", ""),
					activity.nameInput.getText().toString(),
					activity.cardInput.getText().toString(),
					frontFileName, backFileName, null,
					"2", null, null, null, null, activity.prefs.getString("phone", ""), activity.context);
			if (object != null)
			{
				ToastCommom.createToastConfig().ToastShow(activity.context,
						"申请提交成功，请等待审核！");
				activity.finish();
			}
		}
		// Reached after the failure toast and after the request alike, so the dialog closes either
		// way.
		activity.loadingDialog.cancel();
	}

	final DlsqActivity activity;
}
