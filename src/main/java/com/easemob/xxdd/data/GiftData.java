/*
 * Loads the gift list in two ways. findAll(Context) posts an empty form through HTTPUtil and
 * returns just the reply's body array, or toasts msg and returns null on a non-zero code.
 * findAll(CallBack) sends a Message with an empty pooled bundle to HttpUtil2 and leaves the result
 * to the callback.
 */
package com.easemob.xxdd.data;

import android.content.Context;
import android.os.Message;

import com.easemob.xxdd.R;
import com.easemob.xxdd.rx.Model;
import com.easemob.xxdd.rx.http.CallBack;
import com.easemob.xxdd.rx.network2.HttpUtil2;
import com.easemob.xxdd.rx.parcelabledata.ParcelablePoolObject;
import com.easemob.xxdd.util.HTTPUtil;
import com.easemob.xxdd.util.ToastUtils;
import com.google.gson.JsonElement;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 礼物
 * 
 */
public class GiftData {

	/**
	 * 获取礼物
	 * 
	 * @param context
	 *            当前活动
	 * @return
	 */
	public static JSONArray findAll(final Context context){
		// context must not be null; nothing here checks it before getString.
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			String result = HTTPUtil.httpost(context,
					context.getString(R.string.bss_ip)
							+ "/service/gift/findAll", params);
			if (result != null) {
				JSONObject jsonObject = new JSONObject(result);
				if (jsonObject.isNull("code") || jsonObject.getInt("code") == 0) {
					// Only body is returned; if the reply has no body array, getJSONArray throws
					// JSONException and null comes back.
					JSONArray jsonArray = jsonObject.getJSONArray("body");
					return jsonArray;
				}else{
					ToastUtils.getToastUtils().showToast(context,
							jsonObject.getString("msg"));
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取礼物(RxJava)
	 *
	 */
	public static void findAll(CallBack<JsonElement> back){
		ParcelablePoolObject poolobject = Model.peekInstance()
				.getPoolObject();
		poolobject.getData();


		Message msg = Message.obtain(null,
				262262,
				poolobject
		);

		HttpUtil2.getInstance().httpRequest(msg,back);
	}

}
