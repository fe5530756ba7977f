/*
 * Posts forum topics and replies and deletes them. Four methods fill a pooled bundle, wrap it in a
 * Message and pass it with the CallBack to HttpUtil2, differing in their keys and in the what
 * value. DeletDynamicInfo instead posts the id through HTTPUtil and returns the parsed reply
 * directly.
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

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 论坛
 * 
 */
public class ForumData {
	/**
	 * 添加提问
	 * @param roomId	班级ID
	 * @param globalId	用户ID
	 * @param title	标题
	 * @param message	内容
	 * @param back
	 */
	public static void addForum(String roomId,String globalId,String title,String message,
			CallBack back){
		ParcelablePoolObject poolobject = Model.peekInstance()
				.getPoolObject();
		Bundle data = poolobject.getData();


		// The bundle is filled after obtain; this works because the message holds poolobject
		// itself, and all four keys are in place before httpRequest.
		Message msg = Message.obtain(null,
				262213,
				poolobject
		);
		data.putString("globalId", globalId);
		data.putString("message", message);
		data.putString("roomId", roomId);
		data.putString("title", title);

		HttpUtil2.getInstance().httpRequest(msg,back);
	}
	
	/**
	 * 添加回复
	 * @param globalId	用户ID
	 * @param id	议题ID
	 * @param message	回复内容
	 * @param back
	 */
	public static void addReply(String globalId,String id,
			String message,
			CallBack back){
		ParcelablePoolObject poolobject = Model.peekInstance()
				.getPoolObject();
		Bundle data = poolobject.getData();


		Message msg = Message.obtain(null,
				262212,
				poolobject
		);
		// The topic being answered goes under the key id, not a separate topic key.
		data.putString("globalId", globalId);
		data.putString("message", message);
		data.putString("id", id);

		HttpUtil2.getInstance().httpRequest(msg,back);
	}
	
	/**
	 * 删除回复
	 * @param context
	 * @param id	回复ID
	 * @return
	 */
	public static JSONObject DeletDynamicInfo(final Context context, String id){
		// context must not be null, as nothing here checks it before getString.
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("id", id));
			String result = HTTPUtil.httpost(context, context.getString(R.string.bss_ip)
					+ "/service/forum/deleteRoomReply", params);
			
			// The reply is returned whatever its code, so a server-side failure comes back as a
			// normal object and the caller has to read code itself; only a null response or
			// unparsable text gives null.
			if (result != null) {
				JSONObject jsonObject = new JSONObject(result);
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
	 * 删除论坛议题
	 * @param id
	 * @param back
	 */
	public static void DeletTitleDynamicInfo(String id,CallBack back){
		ParcelablePoolObject poolobject = Model.peekInstance()
				.getPoolObject();
		Bundle data = poolobject.getData();


		Message msg = Message.obtain(null,
				262211,
				poolobject
		);
		// Only id is sent; the two delete-by-message methods differ only in the what value.
		data.putString("id", id);
		HttpUtil2.getInstance().httpRequest(msg,back);
	}
	
	
	/**
	 * 删除论坛回复
	 * @param id	回复ID
	 * @param back
	 */
	public static void DeletTitleDynamicInfoReply(String id,CallBack back){
		ParcelablePoolObject poolobject = Model.peekInstance()
				.getPoolObject();
		Bundle data = poolobject.getData();


		Message msg = Message.obtain(null,
				262276,
				poolobject
		);
		data.putString("id", id);
		HttpUtil2.getInstance().httpRequest(msg,back);
	}
}
