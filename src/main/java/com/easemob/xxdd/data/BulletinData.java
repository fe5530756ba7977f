/*
 * Fetches bulletin and room announcement data. getBulletinInfoPage and
 * findRoomAnnouncementByRoomId2 send a pooled Message to HttpUtil2 and report through the
 * CallBack. findRoomAnnouncementByRoomId instead posts the room id through HTTPUtil and parses the
 * reply as a bare JSON array.
 */
package com.easemob.xxdd.data;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.easemob.xxdd.R;
import com.easemob.xxdd.rx.Model;
import com.easemob.xxdd.rx.http.CallBack;
import com.easemob.xxdd.rx.network2.HttpUtil2;
import com.easemob.xxdd.rx.parcelabledata.ParcelablePoolObject;
import com.easemob.xxdd.util.HTTPUtil;
import com.google.gson.JsonElement;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 黑板报
 */
public class BulletinData {
	/**
	 * 拉取公告
	 * 
	 * @param back
	 *            回调
	 */
	public static void getBulletinInfoPage(
						 CallBack back) {
		ParcelablePoolObject poolobject = Model.peekInstance().getPoolObject();
		poolobject.getData();

		// No keys are put into the bundle, so this request carries no parameters.
		Message msg = Message.obtain(null, 262197,
				poolobject);
		HttpUtil2.getInstance().httpRequest(msg, back);
	}

	/**
	 * 查询树班级公告列表
	 * 
	 * @param roomId
	 *            班级id
	 * @param context
	 *            封装访问条件的上下文内容
	 */
	public static JSONArray findRoomAnnouncementByRoomId(Context context,
			String roomId) {
		if (context == null) {
			return null;
		}
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("roomId", roomId));
			String result = HTTPUtil.httpost(context,
					context.getString(R.string.bss_ip)
							+ "/service/room/findRoomAnnouncementByRoomId",
					params);
			// Unlike the object-returning calls, the reply must be a top-level JSON array and no
			// code field is checked; a reply that is an object throws JSONException and yields
			// null, as does a null response.
			if (result != null) {
				JSONArray jsonObject = new JSONArray(result);
				return jsonObject;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 查询树班级公告列表(RxJava)
	 *
	 * @param roomId
	 *            班级id
	 */
	public static void findRoomAnnouncementByRoomId2(
			String roomId, CallBack<JsonElement> back) {
		ParcelablePoolObject poolobject = Model.peekInstance()
				.getPoolObject();
		Bundle data = poolobject.getData();

		Message msg = Message.obtain(null, 262263,
				poolobject);

		// roomId is the only key; it is set after obtain but before httpRequest, which is all the
		// order requires.
		data.putString("roomId", roomId);
		HttpUtil2.getInstance().httpRequest(msg, back);
	}

}
