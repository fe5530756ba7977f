/*
 * Creates, deletes, lists and looks up orders, and fetches payment parameters, by posting form
 * fields to the mbs_ip host. The methods that return JSONObject parse the reply. They return it
 * when code is 0 or absent; on a nonzero code they toast the server's msg and return null. The
 * methods that return String give back the raw reply body unparsed, with no code check and no
 * toast. In every method, a caught exception is printed and ends in null, and a null context
 * throws NullPointerException from getString.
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

public class OrderApi {
	/**
	 * 根据状态分页查询
	 * 
	 * @param globalId
	 * @param status
	 * @param page
	 * @param rows
	 * @return
	 */
	public static JSONObject findOrdersByStatus(String globalId, String status, String page, String rows, Context context) {
		// page and rows are passed as strings exactly as given. Nothing here checks they are
		// numeric or in range, and no field is skipped when null.
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("globalId",  globalId));
			params.add(new BasicNameValuePair("status",  status));
			params.add(new BasicNameValuePair("page",  page));
			params.add(new BasicNameValuePair("rows", rows));
			
			// The host comes from the mbs_ip resource, unlike the job and manage calls, which use
			// aas_ip and bss_ip.
			String param = HTTPUtil.httpost(context,context.getString(R.string.mbs_ip)+"/service/order/findOrderByStatus", params);
			
			if(param!=null){
				
				JSONObject json = new JSONObject(param);
				
				// A reply such as {"code":3,"msg":"fail"} toasts "fail" and returns null; a reply
				// without code is returned as is.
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
	 * 删除订单
	 * 
	 * @param id
	 */
	public static JSONObject deleteOrder(String id, Context context) {
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// A single id is posted to delOrderInfo; deleteOrders below sends the same single id
			// field to delOrderInfos.
			params.add(new BasicNameValuePair("id", id));
			String param = HTTPUtil.httpost(context, context.getString(R.string.mbs_ip) + "/service/order/delOrderInfo",
					params);
			if (param != null) {
				JSONObject json = new JSONObject(param);
				if (!json.isNull("code")) {
					if (0 != json.getInt("code")) {
						ToastCommom.createToastConfig().ToastShow(context, json.getString("msg"));
					} else {
						return json;
					}
				} else {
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
	 * 多个删除订单
	 * 
	 * @param id
	 */
	public static JSONObject deleteOrders(String id, Context context) {
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// The caller packs whatever the server expects for several orders into this one id
			// string; the method does not split or check it.
			params.add(new BasicNameValuePair("id", id));
			String param = HTTPUtil.httpost(context, context.getString(R.string.mbs_ip) + "/service/order/delOrderInfos",
					params);
			if (param != null) {
				JSONObject json = new JSONObject(param);
				if (!json.isNull("code")) {
					if (0 != json.getInt("code")) {
						ToastCommom.createToastConfig().ToastShow(context, json.getString("msg"));
					} else {
						return json;
					}
				} else {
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
	 * 通知服务器订单支付成功
	 * 
	 * @param orderId
	 */
	public static JSONObject notifyPayment(String orderId, Context context) {
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("orderId", orderId));
			// status is always sent as the literal "1", so callers cannot pass any other value
			// through this method.
			params.add(new BasicNameValuePair("status", "1"));
			String param = HTTPUtil.httpost(context, context.getString(R.string.mbs_ip) + "/service/order/payNotice",
					params);
			if (param != null) {
				JSONObject json = new JSONObject(param);
				if (!json.isNull("code")) {
					if (0 != json.getInt("code")) {
						ToastCommom.createToastConfig().ToastShow(context, json.getString("msg"));
					} else {
						return json;
					}
				} else {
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
	 * Posts to the same addOrderInfo path as addOrderWithExperience, but without the experience
	 * field; every argument is sent, null or not.
	 */
	public static JSONObject addOrder(String globalId, String roomId, String payWay, String number, String orderId,
			String source, Context context) {
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("globalId", globalId));
			params.add(new BasicNameValuePair("roomId", roomId));
			params.add(new BasicNameValuePair("payWay", payWay));
			params.add(new BasicNameValuePair("number", number));
			params.add(new BasicNameValuePair("orderId", orderId));
			params.add(new BasicNameValuePair("source", source));
			String param = HTTPUtil.httpost(context, context.getString(R.string.mbs_ip) + "/service/order/addOrderInfo",
					params);
			if (param != null) {
				JSONObject json = new JSONObject(param);
				if (!json.isNull("code")) {
					if (0 != json.getInt("code")) {
						ToastCommom.createToastConfig().ToastShow(context, json.getString("msg"));
					} else {
						return json;
					}
				} else {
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
	 * Courseware orders use a separate coursewareOrder path and send coursewareId instead of
	 * roomId, number and orderId.
	 */
	public static JSONObject addCoursewareOrder(String globalId, String coursewareId, String payWay, String source,
			Context context) {
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("globalId", globalId));
			params.add(new BasicNameValuePair("payWay", payWay));
			params.add(new BasicNameValuePair("coursewareId", coursewareId));
			params.add(new BasicNameValuePair("source", source));
			String param = HTTPUtil.httpost(context,
					context.getString(R.string.mbs_ip) + "/service/coursewareOrder/addOrderInfo", params);
			if (param != null) {
				JSONObject json = new JSONObject(param);
				if (!json.isNull("code")) {
					if (0 != json.getInt("code")) {
						ToastCommom.createToastConfig().ToastShow(context, json.getString("msg"));
					} else {
						return json;
					}
				} else {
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
	 *订单支付
	 * 
	 * @param globalId
	 */
	public static JSONObject addOrderWithExperience(String globalId, String roomId, String payWay, String number, String orderId, 
			String source, String experience, Context context) {
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			
			params.add(new BasicNameValuePair("globalId",  globalId));
			
			params.add(new BasicNameValuePair("roomId",  roomId));
			
			params.add(new BasicNameValuePair("payWay",  payWay));
			
			params.add(new BasicNameValuePair("number",  number));
			
			params.add(new BasicNameValuePair("orderId", orderId));
			
			params.add(new BasicNameValuePair("source", source));
			
			// experience is the only field this variant adds to the addOrder form.
			params.add(new BasicNameValuePair("experience", experience));
			
			String param = HTTPUtil.httpost(context,context.getString(R.string.mbs_ip)+"/service/order/addOrderInfo", params);
			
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
	 * 获取支付宝支付需要的参数
	 * 
	 * @param payer_total
	 * @param good_info
	 * @param orderId
	 * @param context
	 * @return
	 */
	public static String getAlipayOrder(String payer_total, String good_info, String orderId, Context context) {
		// Returns the raw reply body for the caller to parse; a reply with an error code is passed
		// back unchanged and nothing is shown to the user.
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("total_amount", payer_total));
			params.add(new BasicNameValuePair("body", good_info));
			params.add(new BasicNameValuePair("out_trade_no", orderId));
			String param = HTTPUtil.httpost(context,
					context.getString(R.string.mbs_ip) + "/service/order/getAlipayOrder", params);
			// Null is returned either when httpost gives null or when the encoding exception is
			// caught.
			if (param != null) {
				return param;
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 获取微信支付需要的参数
	 * 
	 * @param context
	 * @return
	 */
	public static String getWxPayInfo(Context context) {
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// No form fields are sent; the reply body is returned unparsed.
			String param = HTTPUtil.httpost(context,
					context.getString(R.string.mbs_ip) + "/service/order/getWXPayInfo", params);
			if (param != null) {
				return param;
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 获取充值信息
	 * 
	 * @param context
	 * @param id
	 * @return
	 */
	public static String getRechargeInfo(Context context,String id) {
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// The recharge record is selected by id alone, posted to the recharge service path
			// rather than an order path.
			params.add(new BasicNameValuePair("id", id));
			String param = HTTPUtil.httpost(context,
					context.getString(R.string.mbs_ip) + "/service/recharge/getRechargeInfo", params);
			if (param != null) {
				return param;
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 根据订单ID查询订单
	 * 
	 * @param context
	 * @param orderId
	 * @return
	 */
	public static String findOrderById(Context context, String orderId) {
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// findOrderById and findOrderInfoById build the same request to the same findbyId
			// path, so for a given orderId both return the same raw body.
			params.add(new BasicNameValuePair("orderId", orderId));
			String param = HTTPUtil.httpost(context,
					context.getString(R.string.mbs_ip) + "/service/order/findbyId", params);
			if (param != null) {
				return param;
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 根据订单ID查询订单
	 * 
	 * @param context
	 * @param orderId
	 * @return
	 */
	public static String findOrderInfoById(Context context, String orderId) {
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// Same single orderId field and path as findOrderById; only the method name differs.
			params.add(new BasicNameValuePair("orderId", orderId));
			String param = HTTPUtil.httpost(context,
					context.getString(R.string.mbs_ip) + "/service/order/findbyId", params);
			if (param != null) {
				return param;
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}
	
}
