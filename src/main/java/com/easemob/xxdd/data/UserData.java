/*
 * Wraps user, login, verification-code, recharge, report and coupon calls to the server in static
 * helpers of two kinds. The methods that take a Context post name/value pairs through
 * HTTPUtil.httpost to a server address read from string resources, then parse the reply as a
 * JSONObject and return it; a missing or zero "code" counts as success. The methods that take a
 * CallBack take a pooled object from Model and fill its Bundle. They wrap it in a Message whose
 * "what" value selects the request, and hand that to HttpUtil2, which reports back through the
 * callback. Some "what" values are shared: findUserByPid and findUserInfoByPid2, the two getReport
 * overloads, and the three getReportInfo-style calls.
 */
package com.easemob.xxdd.data;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.easemob.xxdd.PublicApplication;
import com.easemob.xxdd.R;
import com.easemob.xxdd.maplocationcacl.LocationTools;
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
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state; every member is static, so callers use the class as a set of request
 * helpers.
 */
public class UserData {
	public static final String TAG = "UserData";

	/**
	 * Logs in with a ticket id and returns the parsed reply, or null on a null reply, a parse
	 * error or a non-zero code.
	 */
	public static JSONObject findUserByTid(String ticketId , Context context){

		try {
			List<NameValuePair> prarms = new ArrayList<NameValuePair>();
			prarms.add(new BasicNameValuePair("ticketId",ticketId));
			// The login call always marks its source with the fixed value "a", beside the ticket
			// id.
			prarms.add(new BasicNameValuePair("source","a"));
			try {
				// Location lookup is best effort: any exception is swallowed, so a failing
				// location service never stops the login request.
				Location location = LocationTools.getLocationTools().getLocation();
				if(location != null){
					// Longitude comes first, then latitude, joined by a comma; for example,
					// longitude 116.4 and latitude 39.9 send site=116.4,39.9.
					prarms.add(new BasicNameValuePair("site",location.getLongitude()+","+location.getLatitude()));
				}
			}catch (Exception e){
			}
			String httpPostReslt = HTTPUtil.httpost(context, context.getString(R.string.aas_ip) + "/service/user/login", prarms);
			if (httpPostReslt != null) {
				JSONObject httpJson = new JSONObject(httpPostReslt);
				// Success means "code" is absent or null, or equals 0; a non-numeric code makes
				// getInt throw JSONException, which ends in the null return.
				if (httpJson.isNull("code") || httpJson.getInt("code") == 0) {
					return httpJson;
				}else{
					ToastUtils.getToastUtils().showToast( context,
							httpJson.getString("msg"));
					// Besides showing the server's message, a rejected login posts empty message 2
					// to the application's handler; only this method does that.
					PublicApplication.getInstance().handler.sendEmptyMessage(2);
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached on a null reply, a rejected code, or a caught encoding or JSON error.
		return null;
	}


	/**
	 * Asynchronous counterpart of findUserByTid, but it sends only the ticket id: no source or
	 * location is added here.
	 */
	public static void findUserByTid2(String ticketId , CallBack callBack){


			ParcelablePoolObject parcelablePoolObject =  Model.peekInstance().getPoolObject();
		// The Bundle belongs to the pooled object that the Message carries, so keys put after
		// Message.obtain still travel with the request.
		Bundle params = parcelablePoolObject.getData();

			Message msg = Message.obtain(null,262242,parcelablePoolObject);

		params.putString("ticketId",ticketId);

		
			HttpUtil2.getInstance().httpRequest(msg,callBack);
	}
	/**
	 * Unlike findUserInfoByPid, which posts to the same path with the same "pid" field, a non-zero
	 * code here returns null silently, with no toast.
	 */
	public static JSONObject findUserByPid(String globalId, Context context) {
		try {
			List<NameValuePair> prarms = new ArrayList<NameValuePair>();
			prarms.add(new BasicNameValuePair("pid",globalId));
			String httpPostReslt = HTTPUtil.httpost(context, context.getString(R.string.aas_ip) + "/service/user/findUserInfoByPid", prarms);
			if (httpPostReslt != null) {
				JSONObject httpJson = new JSONObject(httpPostReslt);
				if (!httpJson.isNull("code") && httpJson.getInt("code") != 0) {
					return null;
				}else{
					return httpJson;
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
	 * Uses the same message code and "globalId" key as findUserInfoByPid2, so both send the same
	 * request.
	 */
	public static void findUserByPid(String globalId, CallBack<JsonElement> callBack) {

		ParcelablePoolObject parcelablePoolObject =  Model.peekInstance().getPoolObject();
		Bundle params = parcelablePoolObject.getData();

		Message msg = Message.obtain(null,262241,parcelablePoolObject);

		params.putString("globalId",globalId);


		HttpUtil2.getInstance().httpRequest(msg,callBack);

	}

	/**
	 * The request keys differ from the parameter names: mPhone goes as "phone", headImage as
	 * "imagePath" and classAddr as "email".
	 */
	public static void update(String ticketId, String globalId, String nickName, String userPwd, String mPhone, String headImage, String classAddr, CallBack callBack) {

		ParcelablePoolObject parcelablePoolObject=  Model.peekInstance().getPoolObject();
		Bundle params = parcelablePoolObject.getData();

		Message msg = Message.obtain(null,262177,parcelablePoolObject);

		params.putString("ticketId",ticketId);
		params.putString("globalId",globalId);
		params.putString("nickName",nickName);
		params.putString("userPwd",userPwd);
		params.putString("phone",mPhone);
		params.putString("imagePath",headImage);
		params.putString("email", classAddr);


		HttpUtil2.getInstance().httpRequest(msg,callBack);

	}
	/**
	 * Sends the same seven fields as update under another message code, plus the profile fields.
	 * xueduan goes as "grade", bili as "scale", school as "schoolName", classtype as "className"
	 * and subjects as "subject".
	 */
	public static void update2(String ticketId
	, String globalId
	, String nickName
	, String userPwd
	, String mPhone
	, String headImage
	, String classAddr
	, String xueduan
	, String bili
	, String city
	, String school
	, String sex
	, String classtype
	, String subjects
	, CallBack callBack) {

		ParcelablePoolObject parcelablePoolObject=  Model.peekInstance().getPoolObject();
		Bundle params = parcelablePoolObject.getData();

		Message msg = Message.obtain(null,262246,parcelablePoolObject);

		params.putString("ticketId",ticketId);
		params.putString("globalId",globalId);
		params.putString("nickName",nickName);
		params.putString("userPwd",userPwd);
		params.putString("phone",mPhone);
		params.putString("imagePath",headImage);
		params.putString("email", classAddr);
		params.putString("grade", xueduan);
		params.putString("scale", bili);
		params.putString("city", city);
		params.putString("schoolName", school);
		params.putString("sex", sex);
		params.putString("className", classtype);
		params.putString("subject", subjects);


		HttpUtil2.getInstance().httpRequest(msg,callBack);

	}
	/**
	 * A null userId shows a re-login toast and returns before any request is built, so the
	 * callback is never invoked in that case.
	 */
	public static void addRecharge(String userId, String type, String game, String remarks, CallBack callBack) {

		if(userId == null){
			ToastUtils.getToastUtils().showToast(PublicApplication.getInstance(),"请重新登录");
			return;
		}

		ParcelablePoolObject parcelablePoolObject=  Model.peekInstance().getPoolObject();
		Bundle params = parcelablePoolObject.getData();

		Message msg = Message.obtain(null,262178,parcelablePoolObject);



		params.putString("payType",type);
		// The game argument is sent as the "money" amount and remarks as "source", so callers must
		// pass them in that order.
		params.putString("money",game);
		params.putString("globalId",userId);
		params.putString("source",remarks);

		HttpUtil2.getInstance().httpRequest(msg,callBack);

	}

	/**
	 * Posts to the mbs_ip server rather than aas_ip, and otherwise follows the same success rule
	 * as findUserByTid.
	 */
	public static JSONObject upRechargeNotice(String orderId, final Integer status, Context applicationCx) {
		try {
			List<NameValuePair> prarms = new ArrayList<NameValuePair>();
			prarms.add(new BasicNameValuePair("orderId",orderId));
			// status must be non-null: a null makes toString throw NullPointerException, which
			// neither catch block handles.
			prarms.add(new BasicNameValuePair("status",status.toString()));
			String httpPostReslt = HTTPUtil.httpost(applicationCx, applicationCx.getString(R.string.mbs_ip) + "/service/recharge/upRechargeNotice", prarms);
			if (httpPostReslt != null) {
				JSONObject httpJson = new JSONObject(httpPostReslt);
				if (httpJson.isNull("code") || httpJson.getInt("code") == 0) {
					return httpJson;
				}else{
					ToastUtils.getToastUtils().showToast( applicationCx,
							httpJson.getString("msg"));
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
	 * Same request as the Context form of findUserByPid, but a rejected code shows the server's
	 * "msg" as a toast before returning null.
	 */
	public static JSONObject findUserInfoByPid(String globalId,Context context){
		try {
			List<NameValuePair> prarms = new ArrayList<NameValuePair>();
			prarms.add(new BasicNameValuePair("pid",globalId));
			String httpPostReslt = HTTPUtil.httpost(context, context.getString(R.string.aas_ip) + "/service/user/findUserInfoByPid", prarms);
			if (httpPostReslt != null) {
				JSONObject httpJson = new JSONObject(httpPostReslt);
				if (httpJson.isNull("code") || httpJson.getInt("code") == 0) {
					return httpJson;
				}else{
					ToastUtils.getToastUtils().showToast( context,
							httpJson.getString("msg"));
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
	 * The id arrives as findPid but is sent under "globalId", the same key findUserByPid uses.
	 */
	public static void findUserInfoByPid2(String findPid, CallBack callBack) {

		ParcelablePoolObject parcelablePoolObject =  Model.peekInstance().getPoolObject();
		Bundle params = parcelablePoolObject.getData();

		Message msg = Message.obtain(null,262241,parcelablePoolObject);

		params.putString("globalId",findPid);


		HttpUtil2.getInstance().httpRequest(msg,callBack);

	}

	/**
	 * The keys here are "pId", with a capital I, and "pwd" rather than update's "userPwd"; the
	 * server is expected to read these exact names.
	 */
	public static void editMyBoby(String id, String pid, String nickName, String userPwd, String selectGrade, String city, String xuexiao, String banji, CallBack callBack) {


		ParcelablePoolObject parcelablePoolObject =  Model.peekInstance().getPoolObject();
		Bundle params = parcelablePoolObject.getData();

		Message msg = Message.obtain(null,262195,parcelablePoolObject);


		params.putString("id",id);
		params.putString("pId",pid);
		params.putString("nickName",nickName);
		params.putString("pwd",userPwd);
		params.putString("grade",selectGrade);
		params.putString("city",city);
		params.putString("schoolName",xuexiao);
		params.putString("className",banji);


		HttpUtil2.getInstance().httpRequest(msg,callBack);

	}

	/**
	 * With flag false no "type" key is sent at all, only the phone. With flag true the request
	 * matches the two-argument putCode.
	 */
	public static void putCode(String phone, boolean flag, CallBack callBack) {

		ParcelablePoolObject parcelablePoolObject =  Model.peekInstance().getPoolObject();
		Bundle params = parcelablePoolObject.getData();

		Message msg = Message.obtain(null,262180,parcelablePoolObject);

		params.putString("phone",phone);
		if(flag){
			params.putString("type","send");
		}

		HttpUtil2.getInstance().httpRequest(msg,callBack);

	}
	/**
	 * Shorthand for putCode(phone, true): same message code, with "type" set to "send".
	 */
	public static void putCode(String phone, CallBack callBack) {
		ParcelablePoolObject parcelablePoolObject =  Model.peekInstance().getPoolObject();
		Bundle params = parcelablePoolObject.getData();

		Message msg = Message.obtain(null,262180,parcelablePoolObject);

		params.putString("phone",phone);
		params.putString("type","send");

		HttpUtil2.getInstance().httpRequest(msg,callBack);
	}

	/**
	 * Sends the phone and the user-entered code together so the server can check them as a pair.
	 */
	public static void checkCode(String phone, String mobileCode, CallBack callBack){

		ParcelablePoolObject parcelablePoolObject =  Model.peekInstance().getPoolObject();
		Bundle params = parcelablePoolObject.getData();

		Message msg = Message.obtain(null,262179,parcelablePoolObject);

		params.putString("phone",phone);
		params.putString("code",mobileCode);

		HttpUtil2.getInstance().httpRequest(msg,callBack);

	}

	/**
	 * Posts an empty parameter list; the reply depends only on the request path and on whatever
	 * session data HTTPUtil adds.
	 */
	public static JSONObject getAgencyUser(Context context) {
		try {
			List<NameValuePair> prarms = new ArrayList<NameValuePair>();
			String httpPostReslt = HTTPUtil.httpost(context, context.getString(R.string.aas_ip) + "/service/user/getAgencyUser", prarms);
			if (httpPostReslt != null) {
				JSONObject httpJson = new JSONObject(httpPostReslt);
				if (httpJson.isNull("code") || httpJson.getInt("code") == 0) {
					return httpJson;
				}else{
					ToastUtils.getToastUtils().showToast(context,httpJson.getString("msg"));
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
	 * Third-party login: the source and the external account id identify the user, and the
	 * nickname goes along with them.
	 */
	public static JSONObject otherLogin(Context context, String source, String otherId, String nickname) {
		try {
			List<NameValuePair> prarms = new ArrayList<NameValuePair>();
			prarms.add(new BasicNameValuePair("source",source));
			prarms.add(new BasicNameValuePair("otherId",otherId));
			prarms.add(new BasicNameValuePair("nickName",nickname));
			// Here the null check sits outside the try, so a thrown lookup and a missing fix both
			// leave out the "site" pair.
			Location location = null;
			try {
				location = LocationTools.getLocationTools().getLocation();
			}catch (Exception e){
			}
			if(location != null){
				prarms.add(new BasicNameValuePair("site",location.getLongitude()+","+location.getLatitude()));
			}

			String httpPostReslt = HTTPUtil.httpost(context, context.getString(R.string.aas_ip) + "/service/user/otherLogin", prarms);
			if (httpPostReslt != null) {
				JSONObject httpJson = new JSONObject(httpPostReslt);
				if (httpJson.isNull("code") || httpJson.getInt("code") == 0) {
					return httpJson;
				}else{
					ToastUtils.getToastUtils().showToast(context,httpJson.getString("msg"));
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
	 * Returns true only when the reply carries a non-null, non-zero "code". A null reply,
	 * malformed JSON or code 0 all give false, so callers get no way to tell a failed request from
	 * a zero code.
	 */
	public static boolean findUserInfoByPhone(Context context, String phoneNum) {
		try {
			List<NameValuePair> prarms = new ArrayList<NameValuePair>();
			prarms.add(new BasicNameValuePair("phone",phoneNum));
			String httpPostReslt = HTTPUtil.httpost(context, context.getString(R.string.aas_ip) + "/service/user/findUserInfoByPhone", prarms);
			if (httpPostReslt != null) {
				JSONObject httpJson = new JSONObject(httpPostReslt);
				return !httpJson.isNull("code") && httpJson.getInt("code") != 0;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Asynchronous form of findUserInfoByPhone; the caller interprets the code in the callback
	 * instead of getting a boolean.
	 */
	public static void findUserInfoByPhone2(String phoneNum, CallBack callBack) {


		ParcelablePoolObject parcelablePoolObject =  Model.peekInstance().getPoolObject();
		Bundle params = parcelablePoolObject.getData();

		Message msg = Message.obtain(null,262243,parcelablePoolObject);

		params.putString("phone",phoneNum);


		HttpUtil2.getInstance().httpRequest(msg,callBack);


	}

	/**
	 * The phone number is sent under the generic key "param", not "phone".
	 */
	public static void regist(String phoneNum, CallBack<Object> callBack) {

		ParcelablePoolObject parcelablePoolObject =  Model.peekInstance().getPoolObject();
		Bundle params = parcelablePoolObject.getData();

		Message msg = Message.obtain(null,262245,parcelablePoolObject);

		params.putString("param",phoneNum);


		HttpUtil2.getInstance().httpRequest(msg,callBack);


}

	/**
	 * The planId argument becomes "id" and the id argument becomes "status", so the argument names
	 * do not match the keys.
	 */
	public static void getStatus(String planId, String id, CallBack<JsonElement> callBack) {


		ParcelablePoolObject parcelablePoolObject=  Model.peekInstance().getPoolObject();
		Bundle params = parcelablePoolObject.getData();

		Message msg = Message.obtain(null,262257,parcelablePoolObject);

		params.putString("id",planId);
		params.putString("status",id);

		HttpUtil2.getInstance().httpRequest(msg,callBack);

	}

	/**
	 * Same message code as the four-argument getReport, but without a "date" key.
	 */
	public static void getReport(String planID, String globalId, CallBack<JsonElement>  callBack) {
		ParcelablePoolObject parcelablePoolObject=  Model.peekInstance().getPoolObject();
		Bundle params = parcelablePoolObject.getData();

		Message msg = Message.obtain(null,262277,parcelablePoolObject);

		params.putString("roomId",planID);
		params.putString("globalId",globalId);

		HttpUtil2.getInstance().httpRequest(msg,callBack);
	}

	/**
	 * Builds one JSON string with the four integer levels turned into strings, for example i1=3
	 * giving "mannerLevel":"3". The string travels in the Bundle under "params". planID is sent as
	 * "uId", createUser as "content", planName as "roomId" and trueName as "createUser".
	 */
	public static void sendReport(String id, String planID, String createUser,
								  int i1, int i2, int i3, int i4, String planName, String endTime, String trueName, CallBack<JsonElement> callBack) {


		ParcelablePoolObject parcelablePoolObject=  Model.peekInstance().getPoolObject();
		Bundle params = parcelablePoolObject.getData();

		Message msg = Message.obtain(null,262282,parcelablePoolObject);

		try {
			JSONObject json = new JSONObject();
			// "id" and "planId" are added only when non-empty, so a null or "" value drops the key
			// instead of sending an empty field.
			if(!TextUtils.isEmpty(id)) {
				json.put("id", id);
			}
			json.put("uId", planID);
			json.put("content", createUser);
			json.put("mannerLevel", "" + i1);
			json.put("interactionLevel", "" + i2);
			json.put("reviewLevel", "" + i3);
			json.put("praiseLevel", "" + i4);
			json.put("roomId", planName);
			if(!TextUtils.isEmpty(endTime)) {
				json.put("planId", endTime);
			}

			json.put("createUser", trueName);

			params.putString("params",json.toString());


		} catch (JSONException e) {
			// If building the JSON fails, "params" is never put, yet the request below is still
			// sent without it.
			e.printStackTrace();
		}

		HttpUtil2.getInstance().httpRequest(msg,callBack);
	}

	/**
	 * The userId argument is sent as "roomId" beside the date.
	 */
	public static void getReportDate(String dateTime, String userId, CallBack<JsonElement> callBack) {

		ParcelablePoolObject parcelablePoolObject=  Model.peekInstance().getPoolObject();
		Bundle params = parcelablePoolObject.getData();

		Message msg = Message.obtain(null,262281,parcelablePoolObject);

		params.putString("roomId",userId);
		params.putString("date",dateTime);

		HttpUtil2.getInstance().httpRequest(msg,callBack);
	}

	/**
	 * Adds the "date" key to what the three-argument getReport sends, under the same message code.
	 */
	public static void getReport(String dateTime, String planID, String globalId, CallBack<JsonElement> callBack) {
		ParcelablePoolObject parcelablePoolObject=  Model.peekInstance().getPoolObject();
		Bundle params = parcelablePoolObject.getData();

		Message msg = Message.obtain(null,262277,parcelablePoolObject);

		params.putString("roomId",planID);
		params.putString("date",dateTime);
		params.putString("globalId",globalId);

		HttpUtil2.getInstance().httpRequest(msg,callBack);

	}

	/**
	 * The three arguments become "id", "roomId" and "uId" in that order, so selectGrade must carry
	 * the room id and number the user id.
	 */
	public static void getReportInfo(String string, String selectGrade, String number, CallBack<JsonElement> callBack) {


		ParcelablePoolObject parcelablePoolObject=  Model.peekInstance().getPoolObject();
		Bundle params = parcelablePoolObject.getData();

		Message msg = Message.obtain(null,262278,parcelablePoolObject);

		try {
			JSONObject json = new JSONObject();
			json.put("id", string);
			json.put("roomId", selectGrade);
			json.put("uId", number);

			params.putString("params",json.toString());


		} catch (JSONException e) {
			e.printStackTrace();
		}

		HttpUtil2.getInstance().httpRequest(msg,callBack);

	}

	/**
	 * Same as the four-argument form, plus "type" as the string form of action; for example,
	 * action 2 sends "type":"2".
	 */
	public static void getReportInfo(String string, String selectGrade, String number,int action, CallBack<JsonElement> callBack) {

		ParcelablePoolObject parcelablePoolObject=  Model.peekInstance().getPoolObject();
		Bundle params = parcelablePoolObject.getData();

		Message msg = Message.obtain(null,262278,parcelablePoolObject);

		try {
			JSONObject json = new JSONObject();
			json.put("id", string);
			json.put("type", action+"");
			json.put("roomId", selectGrade);
			json.put("uId", number);

			params.putString("params",json.toString());


		} catch (JSONException e) {
			e.printStackTrace();
		}

		HttpUtil2.getInstance().httpRequest(msg,callBack);

	}

	/**
	 * Shares the message code with getReportInfo but fixes "type" to the number 1, not the string
	 * "1", and sends no "id".
	 */
	public static void getReportLastInfo(String uid, String globalId, CallBack<JsonElement> callBack) {

		ParcelablePoolObject parcelablePoolObject=  Model.peekInstance().getPoolObject();
		Bundle params = parcelablePoolObject.getData();

		Message msg = Message.obtain(null,262278,parcelablePoolObject);

		try {
			JSONObject json = new JSONObject();
			json.put("type", 1);
			json.put("roomId", uid);
			json.put("uId", globalId);

			params.putString("params",json.toString());


		} catch (JSONException e) {
			e.printStackTrace();
		}

		HttpUtil2.getInstance().httpRequest(msg,callBack);
	}

	/**
	 * The caller builds and fills the Message itself; this method only forwards it with the
	 * callback.
	 */
	public static void requestCoupons(Message parcelablePoolObject, CallBack<JsonElement> callBack) {

		HttpUtil2.getInstance().httpRequest(parcelablePoolObject,callBack);


	}

	/**
	 * Packs uId and the integer coupon id into one JSON string under "params". When that JSON
	 * cannot be built, "flag" is skipped too, because it is put inside the same try block.
	 */
	public static void UseDiscount(String discountId, int time, String id, CallBack<JsonElement> callBack) {


		ParcelablePoolObject parcelablePoolObject=  Model.peekInstance().getPoolObject();
		Bundle params = parcelablePoolObject.getData();

		Message msg = Message.obtain(null,262280,parcelablePoolObject);

		try {
			JSONObject json = new JSONObject();
			json.put("uId", id);
			// The coupon's id (the caller hands it as time) names the one coupon to update.
			json.put("id", time);

			params.putString("params",json.toString());
			// discountId (the status to set) goes as a plain "flag" key beside the JSON.
			params.putString("flag",discountId);


		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Sent even when the try block failed, in which case neither "params" nor "flag" is
		// present.
		HttpUtil2.getInstance().httpRequest(msg,callBack);

	}
}
