/*
 * Grants medals and queries medal data by posting form fields to the bss_ip host and parsing the
 * JSON reply. The four methods share one pattern: they skip the request on a null context, build
 * the pairs and call HTTPUtil.httpost. They return the reply when its code is 0 or absent, or
 * toast the server's msg and return null otherwise. Encoding and JSON errors are printed and also
 * end in null.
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

public class MedalApi {
	/**
	 * 添加用户徽章
	 */
	public static JSONObject addUserMedal(Context context, String roomId, String globalId, String medalId){
		// Without a context, no resource or toast can be reached, so the method returns null
		// immediately.
		if(context!=null) {
			try {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				
				// roomId, globalId and medalId are sent unchecked, so a null id is handed to
				// httpost as a null value.
				params.add(new BasicNameValuePair("roomId", roomId));
				
				params.add(new BasicNameValuePair("globalId", globalId));
				
				params.add(new BasicNameValuePair("medalId", medalId));
				
				String param = HTTPUtil.httpost(context,context.getString(R.string.bss_ip)+"/service/userMedal/addUserMedal", params);
				if(param!=null){
					
					JSONObject json = new JSONObject(param);
					
					// For example, {"code":0,"data":{}} is returned whole, while
					// {"code":5,"msg":"x"} shows the toast "x" and gives null.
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
	 * 根据直播间ID查询徽章
	 * 
	 * @param context
	 * @param roomId
	 */
	public static JSONObject findUserMedalsByRoomId(Context context, String roomId){
		if(context!=null) {
			try {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("roomId", roomId));
				// Only roomId is sent; the findAllByRoomId path returns the room's medal records
				// in the reply body that the caller reads.
				String param = HTTPUtil.httpost(context,context.getString(R.string.bss_ip)+"/service/userMedal/findAllByRoomId", params);
				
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
	
	/**
	 * 根据直播间ID查询各徽章数量
	 * 
	 * @param context
	 * @param roomId
	 */
	public static JSONObject findCounterMedalsByRoomId(Context context, String roomId){
		if(context!=null) {
			try {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("roomId", roomId));
				// Same request shape as the query above, but it goes to findCounterByRoomId, whose
				// reply holds per-medal counts according to the method's own comment.
				String param = HTTPUtil.httpost(context,context.getString(R.string.bss_ip)+"/service/userMedal/findCounterByRoomId", params);
				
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
	
	
	/**
	 * 查询所有徽章
	 * 
	 * @param context
	 */
	public static JSONObject findAllMedals(Context context){
		if(context!=null) {
			try {
				// The list stays empty, so the POST carries no form fields.
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				
				String param = HTTPUtil.httpost(context,context.getString(R.string.bss_ip)+"/service/medal/findAll", params);

				if(param!=null){
					
					JSONObject json = new JSONObject(param);
					
					// If msg is missing on a nonzero code, the JSONException is caught and the
					// caller gets null with no toast.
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
