package com.easemob.xxdd.api;

import android.content.Context;

import com.easemob.xxdd.R;
import com.easemob.xxdd.util.HTTPUtil;
import com.easemob.xxdd.util.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 约课接口. A missing or null "code", or "0", is success and returns the parsed reply; any other
 * code shows the server's "msg" and yields null.
 */
public class AppointmentApi {

	/**
	 * 我约过的课程, 分页 (body 为 {pageNo, totalPages, rows})
	 */
	public static JSONObject getAppointmentList(String globalId, Context c, int page, int rows) {
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("globalId", globalId));
			params.add(new BasicNameValuePair("page", String.valueOf(page)));
			params.add(new BasicNameValuePair("rows", String.valueOf(rows)));
			String result = HTTPUtil.httpost(c, c.getString(R.string.bss_ip) + "/service/appoint/selectAppointCourseInfoPageById", params);
			if (result != null) {
				JSONObject temp = new JSONObject(result);
				if (!temp.isNull("code") && !temp.get("code").toString().equals("0")) {
					ToastUtils.getToastUtils().showToast(c, temp.getString("msg"));
				} else {
					return temp;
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
