/*
 * Adds or removes a room manager by posting the room and user ids to the bss_ip host. Both methods
 * return the parsed reply when code is 0 or absent. On a nonzero code they toast the server's msg
 * and return null. A null context returns null without any request.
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
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ManageApi {
	/**
	 * 添加管理员
	 * 
	 */
	public static JSONObject addManage(Context context, String roomId, String globalId, String createGlobalId){
		// The null-context guard means this method returns null instead of throwing from
		// context.getString.
		if(context!=null) {
			try {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				
				// The ids are added without checks, so null or empty values are passed on to
				// httpost as they are.
				params.add(new BasicNameValuePair("roomId", roomId));
				
				params.add(new BasicNameValuePair("globalId", globalId));
				
				params.add(new BasicNameValuePair("createGlobalId", createGlobalId));
				
				String param = HTTPUtil.httpost(context,context.getString(R.string.bss_ip)+"/service/manage/addManage", params);
				
				if(param!=null){
					
					JSONObject json = new JSONObject(param);
					
					// A missing or JSON-null code counts as success. For example,
					// {"code":1,"msg":"no right"} toasts "no right" and returns null.
					if(!json.isNull("code")){
						if(0!=json.getInt("code")){
							ToastCommom.createToastConfig().ToastShow(context,json.getString("msg"));
						}else{
							return json;
						}
					}else{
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
	
	/**
	 * 移除管理员
	 */
	public static JSONObject removeManage(Context context, String roomId, String globalId){
		if(context!=null) {
			try {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				
				params.add(new BasicNameValuePair("roomId", roomId));
				
				params.add(new BasicNameValuePair("globalId", globalId));
				
				// Removal posts to the removeManagePC path and sends no createGlobalId, unlike
				// addManage.
				String param = HTTPUtil.httpost(context,context.getString(R.string.bss_ip)+"/service/manage/removeManagePC", params);
				
				if(param!=null){
					
					JSONObject json = new JSONObject(param);
					
					if(!json.isNull("code")){
						if(0!=json.getInt("code")){
							ToastCommom.createToastConfig().ToastShow(context,json.getString("msg"));
						}else{
							return json;
						}
					}else{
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
