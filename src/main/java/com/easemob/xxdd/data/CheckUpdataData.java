/*
 * Asks the server named by the svs_ip string resource for the top software version of type app and
 * returns the parsed reply. It returns null when the context is null, the response is null, the
 * reply isn't JSON, or its code is set and non-zero.
 */
package com.easemob.xxdd.data;

import android.content.Context;

import com.easemob.xxdd.R;
import com.easemob.xxdd.util.HTTPUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckUpdataData {
	/**
	 * 最新版本
	 * 
	 * @param context
	 *            封装访问条件的上下文内容
	 */
	public static JSONObject CheckUpdataNew(Context context) {
		if (context == null) {
			return null;
		}
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();

			// type is fixed to app, and it is the only parameter sent.
			params.add(new BasicNameValuePair("type", "app"));
			String result = HTTPUtil.httpost(context, context.getString(R.string.svs_ip)
					+ "/service/software/getSoftwareVersionsTop", params);

			if (result != null) {
				JSONObject jsonObject = new JSONObject(result);
				if (jsonObject.isNull("code") || jsonObject.getInt("code") == 0) {
					return jsonObject;
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

}
