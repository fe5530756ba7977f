/*
 * Fetches the gift list from the bss_ip host and returns only the body array of the reply, or null
 * when anything fails.
 */
package com.easemob.xxdd.api;

import android.content.Context;

import com.easemob.xxdd.R;
import com.easemob.xxdd.util.HTTPUtil;
import com.easemob.xxdd.view.ToastCommom;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftApi {
	
	/**
	 * Get all gifts configured in server
	 */
    public static JSONArray findAllGifts(Context context) {
        try {
            String resutl;
            JSONObject json;
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            resutl = HTTPUtil.httpost(context, context.getString(R.string.bss_ip) + "/service/gift/findAll", params);
            if (resutl != null) {
                json = new JSONObject(resutl);
                // Success means a missing, null or 0 code; other codes toast msg and yield null. A
                // success reply without a body array throws JSONException, which is caught below,
                // and null is returned.
                if (json.isNull("code") || json.getInt("code") == 0) {
                    return json.getJSONArray("body");
                } else {
                    ToastCommom.createToastConfig().ToastShow(context, json.getString("msg"));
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
