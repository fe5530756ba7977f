/*
 * Asks the svs_ip host for software version data with the fixed parameter type=app and returns the
 * parsed reply.
 */
package com.easemob.xxdd.api;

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

public class SoftwareVersionApi {
	
	public static JSONObject getSoftwareVersionTop(Context ctx) {
		if (ctx != null) {
			try {
				String resutl;
				JSONObject json;
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				// type is hard-coded to app, and no argument selects another type.
				params.add(new BasicNameValuePair("type", "app"));
				resutl = HTTPUtil.httpost(ctx,  ctx.getString(R.string.svs_ip) + "/service/software/getSoftwareVersionsTop", params);
				if (resutl != null) {
					json = new JSONObject(resutl);
					// Any other code returns null with no toast, as do a null Context and a
					// printed parse error.
					if (json.isNull("code") || json.getInt("code") == 0) {
                        return json;
                    }
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
}
