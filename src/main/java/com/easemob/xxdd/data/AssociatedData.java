/*
 * Reads and changes the link between a user's globalId and a room in two styles.
 * selectRoomAssociatedByIds posts form parameters through HTTPUtil and returns the parsed reply
 * itself. The other three put the same two keys into a pooled bundle, wrap it in a Message, and
 * leave the reply to the CallBack handed to HttpUtil2; they differ only in the message's what
 * value.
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
import org.json.JSONException;
import org.json.JSONObject;

public class AssociatedData {
	/**
	 * 查询老师与班级的关联数据
	 * 
	 * @param globalId
	 *            唯一ID
	 * @param roomId
	 *            班级id
	 * @param context
	 *            封装访问条件的上下文内容
	 */
	public static JSONObject selectRoomAssociatedByIds(Context context, String globalId,
			String roomId) {
		// A null context yields null before any request is made, since the server address is read
		// from its string resources.
		if (context == null) {
			return null;
		}
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("globalId", globalId));
			params.add(new BasicNameValuePair("roomId", roomId));
			String result = HTTPUtil
					.httpost(
							context,
							context.getString(R.string.bss_ip)
									+ "/service/roomAssociated/selectRoomAssociatedByIds",
							params);
			// A null response, a set non-zero code, or a reply that isn't JSON all end in null, so
			// callers cannot tell them apart. Example: {"code":0,...} or a reply without code is
			// returned whole; {"code":2} gives null.
			if (result != null) {
				JSONObject jsonObject = new JSONObject(result);
				if (jsonObject.isNull("code")
						|| jsonObject.getInt("code") == 0) {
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

	/**
	 * 查询老师与班级的关联数据(RxJava)
	 * @param globalId
	 *            唯一ID
	 * @param roomId
	 *            班级id
	 *
	 */
	public static void selectRoomAssociatedByIds2(String globalId,
												  String roomId, CallBack<JsonElement> back) {

		ParcelablePoolObject poolobject = Model.peekInstance()
				.getPoolObject();
		Bundle data = poolobject.getData();

		// Message.obtain keeps a reference to poolobject, so the keys written into its bundle
		// below still travel with the message; they only need to be in place before httpRequest.
		Message msg = Message.obtain(null,
				262258,
				poolobject
		);
		data.putString("globalId", globalId);
		data.putString("roomId", roomId);

		HttpUtil2.getInstance().httpRequest(msg,back);
	}

	/**
	 * 添加关联关系 
	 * @param globalId
	 * @param roomId
	 * @param back
	 */
	public static void addRoomAssociated(String globalId,String roomId,CallBack back){
		ParcelablePoolObject poolobject = Model.peekInstance()
				.getPoolObject();
		Bundle data = poolobject.getData();

		Message msg = Message.obtain(null,
				262225,
				poolobject
		);
		data.putString("globalId", globalId);
		data.putString("roomId", roomId);

		HttpUtil2.getInstance().httpRequest(msg,back);
	}

	/**
	 * 删除关联关系
	 * @param globalId
	 * @param roomId
	 * @param back
	 */
	public static void deleteRoomAssociated(String globalId,String roomId,CallBack back){
		ParcelablePoolObject poolobject = Model.peekInstance()
				.getPoolObject();
		Bundle data = poolobject.getData();

		Message msg = Message.obtain(null,
				262224,
				poolobject
		);
		data.putString("globalId", globalId);
		data.putString("roomId", roomId);

		HttpUtil2.getInstance().httpRequest(msg,back);
	}
}
