/*
 * Wraps the account, login, SMS-code and recharge server calls as static methods that all follow
 * one path: collect form fields as name-value pairs, post them with HTTPUtil.httpost to a base
 * address read from a string resource (or a URL passed in) plus a service path, parse the reply as
 * JSON and inspect its "code" field. Most methods treat a missing or zero code as success and
 * return the parsed object, and on any other code show the server's "msg" in a toast and return
 * null. A null reply gives null (or false), and encoding or JSON failures are printed and also end
 * in null or false. The class holds no state of its own; the two login methods also read the last
 * location from the LocationHelper singleton.
 */
package com.easemob.xxdd.api;

import android.content.Context;
import android.location.Location;

import com.easemob.xxdd.R;
import com.easemob.xxdd.location.LocationHelper;
import com.easemob.xxdd.util.HTTPUtil;
import com.easemob.xxdd.view.ToastCommom;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class UserApi {
	/**
	 * 通过票据登录
	 * @param ticket
	 * @param context
	 * @return
	 */
	public static JSONObject loginByTicket(String ticket,Context context){
		try {
			// The "source" field is sent as the fixed value "a" for this kind of login.
			List<NameValuePair> nvp = new ArrayList<NameValuePair>();
			nvp.add(new BasicNameValuePair("ticketId", ticket));
			nvp.add(new BasicNameValuePair("source", "a"));
			// Location lookup is wrapped separately so any exception from it only drops the "site"
			// field instead of aborting the login; the value is "longitude,latitude", e.g. 116.4
			// and 39.9 give "116.4,39.9".
			try {
				Location loc = LocationHelper.getInstance().getLastLocation();
				if(loc != null) //位置
					nvp.add(new BasicNameValuePair("site",loc.getLongitude()+","+loc.getLatitude()));
				
			} catch (Exception e) {
			}
			String res = HTTPUtil.httpost(context, context.getString(R.string.aas_ip)+"/service/user/login", nvp);
			if(res == null){
				return null;
			}else{
				JSONObject resC = new JSONObject(res);
				// Failure is only a present, non-zero code; a reply with no "code" key counts as
				// success and is returned whole.
				if(!resC.isNull("code") && resC.getInt("code") != 0){
					ToastCommom.createToastConfig().ToastShow(context, resC.getString("msg"));
					return null;
				}else{
					return resC;
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached only after an encoding or JSON exception, since every other branch returns
		// inside the try.
		return null;
	}
	
	/**
	 * 根据pid获取用户信息
	 * @param context
	 * @return
	 */
	public static JSONObject fetchUserInfoByPid(String pid,Context context){
		try {
			List<NameValuePair> nvp = new ArrayList<NameValuePair>();
			nvp.add(new BasicNameValuePair("pid", pid));
			// Same endpoint as fetchUserInfoByPidChecked, but this variant never shows a toast.
			String res = HTTPUtil.httpost(context, context.getString(R.string.aas_ip)+"/service/user/findUserInfoByPid", nvp);
			if(res == null){
				return null;
			}else{
				JSONObject resC = new JSONObject(res);
				// A missing code or a zero code returns the reply; any other code falls out of the
				// if-chain to the final return null without telling the user.
				if(resC.isNull("code")){
					return resC;
				}else if(resC.getInt("code")==0){
					return resC;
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
	 * 修改用户信息
	 * @param context
	 * @return
	 */
	public static JSONObject update(
			String tid,			//身份令牌
			String globleId,	// 用户id
			String nickName,	// 用户昵称
			String pwd,			// 用户新密码
			String phone,		// 用户新手机号
			String photo,		//  用户头像
			String email,		// 用户邮箱
			Context context){
		try {
			// Only the ticket is checked up front; a null globleId is still added as a field.
			if(tid == null){
				ToastCommom.createToastConfig().ToastShow(context, "Tid不能为空");
				return null;
			}
			List<NameValuePair> nvp = new ArrayList<NameValuePair>();
			nvp.add(new BasicNameValuePair("ticketId", tid));
			nvp.add(new BasicNameValuePair("globalId", globleId));
			// Each optional field is sent only when non-null, so passing null leaves that property
			// out of the request rather than sending an empty value.
			if(nickName != null)
				nvp.add(new BasicNameValuePair("nickName", nickName));
			if(pwd != null)
				nvp.add(new BasicNameValuePair("userPwd", pwd));
			if(phone != null)
				nvp.add(new BasicNameValuePair("phone", phone));
			if(photo != null)
				nvp.add(new BasicNameValuePair("imagePath", photo));
			if(email != null)
				nvp.add(new BasicNameValuePair("email", email));
			
			String res = HTTPUtil.httpost(context, context.getString(R.string.aas_ip)+"/service/user/updateUser", nvp);
			if(res == null){
				return null;
			}else{
				JSONObject resC = new JSONObject(res);
				// Success here returns just the nested "body" object; if "body" is absent or not
				// an object, getJSONObject throws JSONException and the method returns null.
				if(resC.isNull("code") || resC.getInt("code")==0){
					return resC.getJSONObject("body");
				}else{
					ToastCommom.createToastConfig().ToastShow(context, resC.getString("msg"));
					return null;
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
	 * 生成充值订单
	 * @param globalId
	 * @param payType
	 * @param money
	 * @param context
	 * @return
	 */
	public static String addRechargeOrder(String globalId,String payType,String money,String source,Context context){
		try {
			// A null globalId stops the call before any request and asks the user to log in again.
			if(globalId == null){
				ToastCommom.createToastConfig().ToastShow(context, "请重新登录");
				return null;
			}
			List<NameValuePair> nvp = new ArrayList<NameValuePair>();
			nvp.add(new BasicNameValuePair("payType", payType));
			nvp.add(new BasicNameValuePair("money", money));
			nvp.add(new BasicNameValuePair("globalId", globalId));

			nvp.add(new BasicNameValuePair("source", source));
			
			// Recharge calls go to the base address in mbs_ip, not aas_ip as the user calls do.
			String res = HTTPUtil.httpost(context, context.getString(R.string.mbs_ip)+"/service/recharge/addRecharge", nvp);
			if(res == null){
				return null;
			}else{
				JSONObject resC = new JSONObject(res);
				if(resC.isNull("code") || resC.getInt("code")==0){
					// The order result is returned as the string value of "body"; a missing "body"
					// key raises JSONException and ends in null.
					return resC.getString("body");
				}else{
					ToastCommom.createToastConfig().ToastShow(context, resC.getString("msg"));
					return null;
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
	 * 确认订单的支付状态
	 * @param orderId
	 * @param status
	 * @param context
	 * @return
	 */
	public static JSONObject updateRechargeStatus(String orderId,Integer status,Context context){
		try {
			List<NameValuePair> nvp = new ArrayList<NameValuePair>();
			nvp.add(new BasicNameValuePair("orderId", orderId));
			// status must be non-null: toString on null throws NullPointerException, which neither
			// catch clause handles, so it reaches the caller.
			nvp.add(new BasicNameValuePair("status", status.toString()));
			String res = HTTPUtil.httpost(context, context.getString(R.string.mbs_ip)+"/service/recharge/upRechargeNotice", nvp);
			if(res == null){
				return null;
			}else{
				JSONObject resC = new JSONObject(res);
				if(resC.isNull("code") || resC.getInt("code")==0){
					return resC;
				}else{
					ToastCommom.createToastConfig().ToastShow(context, resC.getString("msg"));
					return null;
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
	 * 用户信息
	 * @param context
	 * @return
	 */
	public static JSONObject fetchUserInfoByPidChecked(String pid,Context context){
		try {
			List<NameValuePair> nvp = new ArrayList<NameValuePair>();
			nvp.add(new BasicNameValuePair("pid", pid));
			String res = HTTPUtil.httpost(context, context.getString(R.string.aas_ip)+"/service/user/findUserInfoByPid", nvp);
			if(res == null){
				return null;
			}else{
				JSONObject resC = new JSONObject(res);
				// Unlike fetchUserInfoByPid, a non-zero code here shows the server message before
				// returning null.
				if(resC.isNull("code") || resC.getInt("code")==0){
					return resC;
				}else{
					ToastCommom.createToastConfig().ToastShow(context, resC.getString("msg"));
					return null;
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static JSONObject editProfile(
			String id,			//用户id
			String pId,
			String nickName,	// 用户昵称
			String pwd,			// 用户密码
			String grade,		// 用户年级
			String city,		//  用户所在城市
			String schoolName,		// 用户学校
			String className,
			Context context){
		try {
			List<NameValuePair> nvp = new ArrayList<NameValuePair>();
			// Only id is optional; every other field is added even when null, so the server
			// receives all of them on each call.
			if(id != null)
				nvp.add(new BasicNameValuePair("id", id));
			nvp.add(new BasicNameValuePair("pId", pId));
			nvp.add(new BasicNameValuePair("nickName", nickName));
			nvp.add(new BasicNameValuePair("pwd", pwd));
			nvp.add(new BasicNameValuePair("grade", grade));
			nvp.add(new BasicNameValuePair("city", city));
			nvp.add(new BasicNameValuePair("schoolName", schoolName));
			nvp.add(new BasicNameValuePair("className", className));
			// The reply is checked the same way as in the other methods: missing or zero code
			// returns the whole object, anything else toasts "msg".
			String res = HTTPUtil.httpost(context, context.getString(R.string.aas_ip)+"/service/user/editMyBoby", nvp);
			if(res == null){
				return null;
			}else{
				JSONObject resC = new JSONObject(res);
				if(resC.isNull("code") || resC.getInt("code")==0){
					return resC;
				}else{
					ToastCommom.createToastConfig().ToastShow(context, resC.getString("msg"));
					return null;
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
	 * 获取验证码
	 * @param context
	 * @param putPhone
	 * @return
	 */
	public static JSONObject putCode(Context context,String UrlConfig,String putPhone,boolean isSend){
		try {
			List<NameValuePair> nvp = new ArrayList<NameValuePair>();
			nvp.add(new BasicNameValuePair("phone", putPhone));
			// With isSend false the "type" field is left out entirely, which is the only
			// difference from the three-argument putCode.
			if(isSend){
				nvp.add(new BasicNameValuePair("type","send"));
			}
			// The full URL comes from the caller, so this method works for whatever code endpoint
			// UrlConfig names.
			String res = HTTPUtil.httpost(context, UrlConfig, nvp);
			if(res == null){
				return null;
			}else{
				JSONObject resC = new JSONObject(res);
				if(resC.isNull("code") || resC.getInt("code")==0){
					return resC;
				}else{
					// Errors here are shown with ToastShowE rather than ToastShow.
					ToastCommom.createToastConfig().ToastShowE(context, resC.getString("msg"));
					return null;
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
	 * 获取验证码
	 * @param context
	 * @param putPhone
	 * @return
	 */
	public static JSONObject putCode(Context context,String UrlConfig,String putPhone){
		try {
			List<NameValuePair> nvp = new ArrayList<NameValuePair>();
			nvp.add(new BasicNameValuePair("phone", putPhone));
			// Always sends type "send", matching putCode(context, UrlConfig, putPhone, true).
			nvp.add(new BasicNameValuePair("type","send"));
			String res = HTTPUtil.httpost(context, UrlConfig, nvp);
			if(res == null){
				return null;
			}else{
				JSONObject resC = new JSONObject(res);
				if(resC.isNull("code") || resC.getInt("code")==0){
					return resC;
				}else{
					ToastCommom.createToastConfig().ToastShowE(context, resC.getString("msg"));
					return null;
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
	 * 验证短信验证码是否正确
	 * @param context
	 * @param putPhone
	 * @param putCode
	 * @return
	 */
	public static JSONObject verifyCode(Context context,String UrlConfig,String putPhone,String putCode){
		try {
			List<NameValuePair> nvp = new ArrayList<NameValuePair>();
			nvp.add(new BasicNameValuePair("phone", putPhone));
			nvp.add(new BasicNameValuePair("code", putCode));
			// Posts phone and code to the caller's URL; success is judged only by the JSON "code"
			// field, not by any other content of the reply.
			String res = HTTPUtil.httpost(context, UrlConfig, nvp);
			if(res == null){
				return null;
			}else{
				JSONObject resC = new JSONObject(res);
				if(resC.isNull("code") || resC.getInt("code")==0){
					return resC;
				}else{
					ToastCommom.createToastConfig().ToastShow(context, resC.getString("msg"));
					return null;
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
	 * 获取代理用户
	 * @param context
	 * @return
	 */
	public static JSONObject getAgencyUser(Context context){
		try {
			List<NameValuePair> nvp = new ArrayList<NameValuePair>();
			// Posts an empty field list, so the request carries no parameters.
			String res = HTTPUtil.httpost(context, context.getString(R.string.aas_ip)+"/service/user/getAgencyUser", nvp);
			if(res == null){
				return null;
			}else{
				JSONObject resC = new JSONObject(res);
				if(resC.isNull("code") || resC.getInt("code")==0){
					return resC;
				}else{
					ToastCommom.createToastConfig().ToastShow(context, resC.getString("msg"));
					return null;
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
	 * 第三方账号登陆
	 * @param context
	 * @param source 第三方标示
	 * @param otherId 第三方账号id
	 * @param nickName 第三方昵称
	 * @return
	 */
	public static JSONObject loginByOtherAccount(Context context,String source,String otherId,String nickName){
		try {
			List<NameValuePair> nvp = new ArrayList<NameValuePair>();
			nvp.add(new BasicNameValuePair("source", source));
			nvp.add(new BasicNameValuePair("otherId", otherId));
			nvp.add(new BasicNameValuePair("nickName", nickName));
			// loc is declared outside the try so the null check below works whether the lookup
			// returned null or threw.
			Location loc = null;
			try {
				loc = LocationHelper.getInstance().getLastLocation();
			} catch (Exception e) {
			}
			if(loc != null) //位置
				nvp.add(new BasicNameValuePair("site",loc.getLongitude()+","+loc.getLatitude()));
			// Both "source" and "nickName" are taken from the caller here, unlike loginByTicket,
			// which fixes source to "a".
			String res = HTTPUtil.httpost(context, context.getString(R.string.aas_ip)+"/service/user/otherLogin", nvp);
			if(res == null){
				return null;
			}else{
				JSONObject resC = new JSONObject(res);
				if(resC.isNull("code") || resC.getInt("code")==0){
					return resC;
				}else{
					ToastCommom.createToastConfig().ToastShow(context, resC.getString("msg"));
					return null;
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
	 * 该手机是否被注册
	 * @param context
	 * @param phone
	 * @return
	 */
	public static boolean isPhoneRegistered(Context context,String phone){
		try {
			List<NameValuePair> nvp = new ArrayList<NameValuePair>();
			nvp.add(new BasicNameValuePair("phone", phone));
			String res = HTTPUtil.httpost(context, context.getString(R.string.aas_ip)+"/service/user/findUserInfoByPhone", nvp);
			if(res == null){
				return false;
			}else{
				JSONObject resC = new JSONObject(res);
				// Returns true only when the reply has a "code" key whose value is non-zero; a
				// missing code or code 0 gives false.
				if(!resC.isNull("code") && resC.getInt("code") !=0){
					return true;
				}else{
					return false;
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Exceptions, like a null reply, end up as false, so the caller cannot tell a failed
		// request from a false answer.
		return false;
	}
}
