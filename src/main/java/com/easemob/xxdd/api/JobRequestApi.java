/*
 * Sends the teacher-application and bank-card forms to the backend over HTTP POST and turns each
 * reply into a JSONObject for the caller. Each method collects only the non-missing arguments as
 * name/value pairs and passes them to HTTPUtil.httpost with an address made from a string resource
 * and a service path. The reply is parsed and checked for a "code" field; on a nonzero code the
 * server's msg is shown as a toast and null is returned. The two application methods post to the
 * aas_ip host, while the bank-card method uses bss_ip and treats a reply without a code more
 * strictly.
 */
package com.easemob.xxdd.api;

import android.content.Context;
import android.text.TextUtils;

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

public class JobRequestApi {
	/**
	 * 老师应聘
	 * @param context
	 * @return
	 */
	public static JSONObject addJobRequest(String teacherNickName,String globalId,String realName,
			String cardNo,String cardFront,String cardContrary,String filePath,String requestType,
			String agencyId,String level, String type,String roomName, String phone, Context context){
		
		// Builds the application form, posts it and returns the parsed reply only when the server
		// reports code 0 or sends no code; every failure path ends in the null at the bottom.
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			
			// Two filters are mixed. Fields checked with TextUtils.isEmpty are left out when null
			// or empty, while fields checked only against null are still sent as empty strings.
			// For example, level "" is omitted but realName "" goes out as an empty value.
			if (!TextUtils.isEmpty(teacherNickName)) {
				params.add(new BasicNameValuePair("teacherNickName", teacherNickName));
			}
			
			if(realName!=null){
				params.add(new BasicNameValuePair("realName", realName));
			}
			
			if(globalId!=null){
				params.add(new BasicNameValuePair("globalId", globalId));
			}
			
			if(cardNo!=null){
				params.add(new BasicNameValuePair("cardNo", cardNo));
			}
			
			if(cardFront!=null){
				params.add(new BasicNameValuePair("cardFront", cardFront));
			}
			
			if(cardContrary!=null){
				params.add(new BasicNameValuePair("cardContrary", cardContrary));
			}
			
			if(filePath!=null){
				params.add(new BasicNameValuePair("filePath", filePath));
			}
			
			if(requestType!=null){
				params.add(new BasicNameValuePair("requestType", requestType));
			}
			
			if(agencyId!=null){
				params.add(new BasicNameValuePair("agencyId", agencyId));
			}
			
			if(!TextUtils.isEmpty(level)){
				params.add(new BasicNameValuePair("level", level));
			}
			
			if(!TextUtils.isEmpty(type)){
				params.add(new BasicNameValuePair("type", type));
			}
			
			if(!TextUtils.isEmpty(roomName)){
				params.add(new BasicNameValuePair("roomName", roomName));
			}
			
			if(!TextUtils.isEmpty(phone)){
				params.add(new BasicNameValuePair("phone", phone));
			}
			
			// The address is the aas_ip resource plus the path, so a null context throws
			// NullPointerException from getString before any request is made; a null reply from
			// httpost skips parsing and falls through to null.
			String param = HTTPUtil.httpost(context,context.getString(R.string.aas_ip)+"/service/job/addJobRequest", params);
			
			if(param!=null){
				
				JSONObject json = new JSONObject(param);
				
				// isNull is true both when code is absent and when it is JSON null, so such
				// replies are returned unchecked. A reply of {"code":2,"msg":"busy"} shows the
				// toast "busy" and yields null.
				if(!json.isNull("code")){
					if(0!=json.getInt("code")){
						// If msg is missing, getString throws JSONException, which is caught
						// below, so the caller still gets null but sees no toast.
						ToastCommom.createToastConfig().ToastShow(context,json.getString("msg"));
					}else{
						return json;
					}
				}else{
					return json;
				}

			}	
			
		} catch (UnsupportedEncodingException e) {
			// Exceptions are printed and swallowed, so a caller cannot tell an encoding or parsing
			// failure from a server rejection; both give null.
			e.printStackTrace();
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		
		return null;
	}
	
	
	/**
	 * 老师应聘：实名认证
	 * @param context
	 * @return
	 */
	public static JSONObject addJobRequestWithPassword(String globalId,String realName,
			String cardNo,String cardFront,String cardContrary,String requestType,
			String roomName, String teacherPwd,String teacherNickName, String phone, Context context){
		
		// Posts to the same addJobRequest path as the method above, with teacherPwd added and
		// without filePath, agencyId, level or type; the reply handling is identical.
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			
			if(realName!=null){
				params.add(new BasicNameValuePair("realName", realName));
			}
			
			if(globalId!=null){
				params.add(new BasicNameValuePair("globalId", globalId));
			}
			
			if(cardNo!=null){
				params.add(new BasicNameValuePair("cardNo", cardNo));
			}
			
			if(cardFront!=null){
				params.add(new BasicNameValuePair("cardFront", cardFront));
			}
			
			if(cardContrary!=null){
				params.add(new BasicNameValuePair("cardContrary", cardContrary));
			}
			
			if(requestType!=null){
				params.add(new BasicNameValuePair("requestType", requestType));
			}
			
			if(!TextUtils.isEmpty(roomName)){
				params.add(new BasicNameValuePair("roomName", roomName));
			}
			
			if(!TextUtils.isEmpty(phone)){
				params.add(new BasicNameValuePair("phone", phone));
			}
			
			// teacherPwd and teacherNickName are dropped when empty, so an empty password never
			// reaches the form as a field.
			if (!TextUtils.isEmpty(teacherPwd)) {
				params.add(new BasicNameValuePair("teacherPwd", teacherPwd));
			}
			
			if (!TextUtils.isEmpty(teacherNickName)) {
				params.add(new BasicNameValuePair("teacherNickName", teacherNickName));
			}
			
			String param = HTTPUtil.httpost(context,context.getString(R.string.aas_ip)+"/service/job/addJobRequest", params);
			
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
		
		return null;
	}
	
	/**
	 * 银行卡添加
	 * @param globalId 
	 * @param realName 姓名
	 * @param bankNo 银行卡类型
	 * @param createBank 银行
	 * @param createBankInfo 开户行支行
	 * @param cardNo 银行卡号
	 * @param phone 预留手机号
	 * @param context
	 * @return
	 */
	public static JSONObject addBankInfo(String globalId, String realName, String bankNo, String createBank,
			String createBankInfo,String cardNo, String phone, Context context){
		
		// Posts to the bss_ip host. Every field here is checked only against null, so empty
		// strings, including an empty card number or phone, are still sent.
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			
			if(realName!=null){
				params.add(new BasicNameValuePair("realName", realName));
			}
            
			if(globalId!=null){
				params.add(new BasicNameValuePair("globalId", globalId));
			}

			if(cardNo!=null){
				params.add(new BasicNameValuePair("cardNo", cardNo));
			}

			if(bankNo!=null){
				params.add(new BasicNameValuePair("bankNo", bankNo));
			}

			if(createBank!=null){
				params.add(new BasicNameValuePair("createBank", createBank));
			}

			if(createBankInfo!=null){
				params.add(new BasicNameValuePair("createBankInfo", createBankInfo));
			}
			
			if(phone!=null){
				params.add(new BasicNameValuePair("phone", phone));
			}
			
			String param = HTTPUtil.httpost(context,context.getString(R.string.bss_ip)+"/service/bank/addBankInfo", params);
			
			if(param!=null){
				
				JSONObject json = new JSONObject(param);
				
				// only an explicit code of 0 counts as success here
				if(json.has("code")){
					// A code that is present but JSON null still passes has, so getInt throws
					// JSONException and the method returns null without any toast.
					if(0!=json.getInt("code")){
						ToastCommom.createToastConfig().ToastShow(context,json.getString("msg"));
					}else{
						return json;
					}
				}else{
					// A reply without code shows its msg to the user and then falls through to
					// null; if msg is also absent, the caught JSONException means nothing is
					// shown.
					ToastCommom.createToastConfig().ToastShow(context,json.getString("msg"));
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
