/*
 * Wraps order and payment requests against the mbs_ip server. These cover listing and deleting
 * orders, payment notices, creating room and courseware orders, building an Alipay order string,
 * fetching WeChat pay info, looking up recharge products and looking up orders. Callback methods
 * fill the Bundle of a pooled ParcelablePoolObject, attach it as obj of a Message with a numeric
 * what code, and pass it with a CallBack to HttpUtil2. Blocking methods post form pairs through
 * HTTPUtil.httpost. Those returning JSONObject give back the reply unless its code is nonzero,
 * when msg is toasted and null returned; those returning String give the raw body or null.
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
import com.easemob.xxdd.util.ToastUtils;
import com.google.gson.JsonElement;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderData {

    /**
     * 我的订单
     */
    public static void findOrderByStatus(String globalId, String status, String page,
                                         String rows,CallBack callBack) {
        // Paging values travel as strings: page and rows are stored unparsed, so "1" and "20"
        // reach HttpUtil2 exactly as given, under what code 262184.
        ParcelablePoolObject poolObject = Model.peekInstance().getPoolObject();
        Bundle bundle = poolObject.getData();
        Message msg = Message.obtain(null, 262184, poolObject);
        bundle.putString("globalId", globalId);
        bundle.putString("status", status);
        bundle.putString("page",page);
        bundle.putString("rows",rows);
        // This method returns nothing; the list arrives only through callBack.
        HttpUtil2.getInstance().httpRequest(msg, callBack);
    }

    /**
     * 删除订单
     */
    public static void delOrderInfo(String id,CallBack callBack){
        ParcelablePoolObject poolObject = Model.peekInstance().getPoolObject();
        Bundle bundle = poolObject.getData();
        // Deletes one order keyed by id, sent under what code 262185. delOrderInfos, by contrast,
        // posts and waits for the reply.
        Message msg = Message.obtain(null, 262185, poolObject);
        bundle.putString("id", id);
        HttpUtil2.getInstance().httpRequest(msg, callBack);
    }

    /**
     * 删除订单
     * @return 删除的结果
     */
    public static JSONObject delOrderInfos(String id,Context context){
        try {

            // Blocking delete: id is posted even if null. context must be non-null, since it
            // builds both the URL and the toast.
            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("id", id));
            String url= context.getString(R.string.mbs_ip) + "/service/order/delOrderInfos";

            String httost = HTTPUtil.httpost(context, url,nameValuePairs);
            if(httost != null){

                JSONObject jsonObject = new JSONObject(httost);
                // A missing code or code 0 returns the object. For example, code 1 toasts msg and
                // then falls to the final return null.
                if(!jsonObject.isNull("code")) {
                    int code = jsonObject.getInt("code");
                    if (code != 0) {
                        ToastUtils.getToastUtils().showToast(context,jsonObject.getString("msg"));
                    } else {
                        return jsonObject;
                    }
                } else {
                    return jsonObject;
                }
            }
        } catch (UnsupportedEncodingException e) {
            // Encoding and JSON failures are logged and fall through to return null.
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    

    /**
     * 支付通知
     */
    public static JSONObject payNotice(String orderId, Context context) {
        try {
            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("orderId", orderId));
            // Always sends status "1" along with orderId; callers cannot choose another status.
            nameValuePairs.add(new BasicNameValuePair("status", "1"));
            String url= context.getString(R.string.mbs_ip) + "/service/order/payNotice";

            String httost = HTTPUtil.httpost(context, url,nameValuePairs);
            if(httost != null){

                JSONObject jsonObject = new JSONObject(httost);
                // Same code check as delOrderInfos: nonzero toasts msg and yields null.
                if(!jsonObject.isNull("code")) {
                    int code = jsonObject.getInt("code");
                    if (code != 0) {
                        ToastUtils.getToastUtils().showToast(context,jsonObject.getString("msg"));
                    } else {
                        return jsonObject;
                    }
                } else {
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
     * 生成订单信息
     *
     */
    public static void addOrderInfo2(String globalId, String roomId, String payWay,
                                    String number, String orderId, String source,
                                     CallBack<JsonElement> callBack) {
        // Values go into the pooled Bundle before the Message is built. The order does not matter,
        // because the Message holds this same pool object; all puts need only precede httpRequest.
        ParcelablePoolObject poolObject = Model.peekInstance().getPoolObject();
        Bundle bundle = poolObject.getData();
        bundle.putString("globalId", globalId);
        bundle.putString("roomId", roomId);
        bundle.putString("payWay", payWay);
        bundle.putString("number", number);
        bundle.putString("orderId", orderId);
        bundle.putString("source", source);// 订单来源
        // Sent under what code 262253; the result reaches callBack.
        Message msg = Message.obtain(null, 262253, poolObject);
        HttpUtil2.getInstance().httpRequest(msg, callBack);
    }

    /**
     * 生成订单信息
     *
     */
    public static JSONObject addOrderInfo(String globalId, String roomId, String payWay,
                                    String number, String orderId, String source,Context context) {
        try {
            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            // All six fields are posted unconditionally and in this order, even when a value is
            // null.
            nameValuePairs.add(new BasicNameValuePair("globalId", globalId));
            nameValuePairs.add(new BasicNameValuePair("roomId", roomId));
            nameValuePairs.add(new BasicNameValuePair("payWay", payWay));
            nameValuePairs.add(new BasicNameValuePair("number", number));

            nameValuePairs.add(new BasicNameValuePair("orderId", orderId));// 订单ID

            nameValuePairs.add(new BasicNameValuePair("source", source));// 订单来源
            String url= context.getString(R.string.mbs_ip) + "/service/order/addOrderInfo";

            // Blocks until the body arrives; a null body ends in the final null.
            String httost = HTTPUtil.httpost(context, url,nameValuePairs);
            if(httost != null){

                JSONObject jsonObject = new JSONObject(httost);
                // A missing code or code 0 returns the reply; any other code toasts msg and
                // returns null.
                if(!jsonObject.isNull("code")) {
                    int code = jsonObject.getInt("code");
                    if (code != 0) {
                        ToastUtils.getToastUtils().showToast(context,jsonObject.getString("msg"));
                    } else {
                        return jsonObject;
                    }
                } else {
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
     * 生成课件订单信息
     *
     */
    public static JSONObject addCourwareOrderInfo(String globalId, String coursewareId, String payWay,
                                     String source,Context context) {
        try {
            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            // Posts globalId, payWay, coursewareId and source to coursewareOrder/addOrderInfo; no
            // roomId or number is sent.
            nameValuePairs.add(new BasicNameValuePair("globalId", globalId));
            nameValuePairs.add(new BasicNameValuePair("payWay", payWay));
            nameValuePairs.add(new BasicNameValuePair("coursewareId", coursewareId));// 课件ID
            nameValuePairs.add(new BasicNameValuePair("source", source));// 订单来源
            String url= context.getString(R.string.mbs_ip) + "/service/coursewareOrder/addOrderInfo";

            String httost = HTTPUtil.httpost(context, url,nameValuePairs);
            if(httost != null){
                JSONObject jsonObject = new JSONObject(httost);
                // For example, {"code":0} is returned as is, while {"code":2,"msg":"m"} toasts m
                // and returns null.
                if(!jsonObject.isNull("code")) {
                    int code = jsonObject.getInt("code");
                    if (code != 0) {
                        ToastUtils.getToastUtils().showToast(context,jsonObject.getString("msg"));
                    } else {
                        return jsonObject;
                    }
                } else {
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
     * 生成课件订单信息
     *
     */
    public static void addCourwareOrderInfo2(String globalId, String coursewareId, String payWay,
                                             String source,CallBack<JsonElement> callBack) {
        // Callback counterpart of addCourwareOrderInfo: the same four fields are sent under what
        // code 262255.
        ParcelablePoolObject poolObject = Model.peekInstance().getPoolObject();
        Bundle bundle = poolObject.getData();
        bundle.putString("globalId", globalId);
        bundle.putString("coursewareId", coursewareId);
        bundle.putString("payWay", payWay);
        bundle.putString("source", source);// 订单来源
        Message msg = Message.obtain(null, 262255, poolObject);
        HttpUtil2.getInstance().httpRequest(msg, callBack);
    }


    /**
     * 生成订单信息
     *
     */
    public static JSONObject addOrderInfo(String globalId, String roomId, String payWay,
                                    String number, String orderId, String source, String experience,Context context) {
        try {
            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            // Overload of addOrderInfo that adds an experience pair after source. The endpoint,
            // the other fields and the reply handling match the six-field version.
            nameValuePairs.add(new BasicNameValuePair("globalId", globalId));
            nameValuePairs.add(new BasicNameValuePair("roomId", roomId));
            nameValuePairs.add(new BasicNameValuePair("payWay", payWay));
            nameValuePairs.add(new BasicNameValuePair("number", number));

            nameValuePairs.add(new BasicNameValuePair("orderId", orderId));// 订单ID


            nameValuePairs.add(new BasicNameValuePair("source", source));// 订单来源
            nameValuePairs.add(new BasicNameValuePair("experience", experience));
            String url= context.getString(R.string.mbs_ip) + "/service/order/addOrderInfo";

            // Blocks until the post returns; encoding or parse errors are logged and give null.
            String httost = HTTPUtil.httpost(context, url,nameValuePairs);
            if(httost != null){

                JSONObject jsonObject = new JSONObject(httost);
                if(!jsonObject.isNull("code")) {
                    int code = jsonObject.getInt("code");
                    if (code != 0) {
                        ToastUtils.getToastUtils().showToast(context,jsonObject.getString("msg"));
                    } else {
                        return jsonObject;
                    }
                } else {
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
     * 生成支付宝订单信息
     *
     */
    public static void getAlipayOrder2(String totalAmount, String body, String outTradeNo,
                                      CallBack<String> callBack) {
        ParcelablePoolObject poolObject = Model.peekInstance().getPoolObject();
        Bundle bundle = poolObject.getData();
        // Keys use the underscore names total_amount and out_trade_no, as the blocking
        // getAlipayOrder does. The reply type is CallBack<String> rather than JsonElement, and the
        // what code is 262251.
        bundle.putString("total_amount", totalAmount);
        bundle.putString("body", body);
        bundle.putString("out_trade_no", outTradeNo);
        Message msg = Message.obtain(null, 262251, poolObject);
        HttpUtil2.getInstance().httpRequest(msg, callBack);
    }
    /**
     * 生成支付宝订单信息
     * @return String 返回订单数据
     */
    public static String getAlipayOrder(String totalAmount, String body, String outTradeNo,
                                    Context context) {
        try {
            // The reply body is returned as raw text with no JSON parsing or code check. Only a
            // null body or an encoding error gives null.
            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("total_amount", totalAmount));
            nameValuePairs.add(new BasicNameValuePair("body", body));// 商品说明
            nameValuePairs.add(new BasicNameValuePair("out_trade_no", outTradeNo));// 支付订单号
            String url= context.getString(R.string.mbs_ip) + "/service/order/getAlipayOrder";

            String httost = HTTPUtil.httpost(context, url,nameValuePairs);
            if(httost != null){
                return httost;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取微信支付信息
     *
     */
    public static String getWXPayInfo(Context context) {
        try {
            // Posts an empty form list and returns the raw body, or null on a null body or
            // encoding error.
            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            String url= context.getString(R.string.mbs_ip) + "/service/order/getWXPayInfo";

            String httost = HTTPUtil.httpost(context, url,nameValuePairs);
            if(httost != null){
                return httost;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 查询某一充值产品信息
     *
     */
    public static void getRechargeInfo(String id, CallBack<JsonElement> callBack) {
        ParcelablePoolObject poolObject = Model.peekInstance().getPoolObject();
        Bundle bundle = poolObject.getData();
        // Sends id under what code 262252. The overload that takes a Context posts the same id and
        // waits for the reply.
        bundle.putString("id", id);
        Message msg = Message.obtain(null, 262252, poolObject);
        HttpUtil2.getInstance().httpRequest(msg, callBack);
    }

    /**
     * 查询某一充值产品信息
     *
     */
    public static String getRechargeInfo(Context context, String id) {
        try {
            // Returns the raw body unchecked; it is null on a null body or an encoding error.
            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("id", id));

            String url= context.getString(R.string.mbs_ip) + "/service/recharge/getRechargeInfo";

            String httost = HTTPUtil.httpost(context, url,nameValuePairs);
            if(httost != null){
                return httost;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 根据订单ID查询订单
     *
     */
    public static String findbyId(Context context, String orderId) {
        try {
            // Posts orderId and returns the raw body text, or null on failure.
            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("orderId", orderId));

            String url= context.getString(R.string.mbs_ip) + "/service/order/findbyId";

            String httost = HTTPUtil.httpost(context, url,nameValuePairs);
            if(httost != null){
                return httost;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 根据订单ID查询订单支付结果
     *
     */
    public static String queryPaymentResult(Context context, String orderId) {
        try {
            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            // Posts orderId to the same findbyId path that findbyId uses and returns the raw body,
            // so both methods send the same request.
            nameValuePairs.add(new BasicNameValuePair("orderId", orderId));

            String url= context.getString(R.string.mbs_ip) + "/service/order/findbyId";

            String httost = HTTPUtil.httpost(context, url,nameValuePairs);
            if(httost != null){
                return httost;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

}
