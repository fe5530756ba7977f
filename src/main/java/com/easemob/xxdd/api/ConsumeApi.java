/*
 * Looks up and records consumption and recharge entries on the host named by the mbs_ip resource.
 * Each method builds a list of form parameters, posts it synchronously through HTTPUtil.httpost
 * and parses the reply into a JSONObject. It returns that object only when code is missing, JSON
 * null or 0; otherwise it toasts the reply's msg and returns null. Printed encoding and JSON
 * errors also yield null. No method checks its Context, so a null Context throws from getString
 * instead of returning null.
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

/**
 * 消费及充值接口
 */
public class ConsumeApi {
    /**
     * 根据globalId查询消费纪律
     */
    public static JSONObject findConsumeByGlobalId(String globalId, String consumeGlobalId, String page, String rows, String date, Context context) {
        try {
            // Paged consumption lookup. globalId and consumeGlobalId are optional filters: a null
            // value leaves its key out of the request entirely, while page, rows and date are
            // always sent, whatever their values.
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            if (globalId != null) {
                params.add(new BasicNameValuePair("globalId", globalId));
            }
            if (consumeGlobalId != null) {
                params.add(new BasicNameValuePair("consumeGlobalId", consumeGlobalId));
            }
            params.add(new BasicNameValuePair("page", page));
            params.add(new BasicNameValuePair("rows", rows));
            // The date argument goes out under the key startDate, whereas the other methods here
            // send it as date.
            params.add(new BasicNameValuePair("startDate", date));


            String resutl = HTTPUtil.httpost(context, context.getString(R.string.mbs_ip) + "/service/consume/findConsumeByGlobalId", params);
            if (resutl != null) {
                JSONObject json = new JSONObject(resutl);
                // Example: a reply with no code, or with {"code":0}, is returned whole.
                // {"code":5,"msg":"m"} shows m as a toast and falls through to return null. A
                // missing msg throws JSONException, which is caught, so null is returned without a
                // toast.
                if (json.isNull("code") || json.getInt("code") == 0) {
                    return json;
                } else {
                    ToastCommom.createToastConfig().ToastShow(context, json.getString("msg"));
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
     * 根据globalId查询金额总数
     */
    public static JSONObject findMoneyTotalByGlobalId(String globalId, String date, Context context) {
        try {
            // Only globalId is optional here; date is always sent, under its own name.
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            if (globalId != null) {
                params.add(new BasicNameValuePair("globalId", globalId));
            }
            params.add(new BasicNameValuePair("date", date));

            String resutl = HTTPUtil.httpost(context, context.getString(R.string.mbs_ip) + "/service/consume/findMoneyTotalByGlobalId", params);
            if (resutl != null) {
                JSONObject json = new JSONObject(resutl);
                if (json.isNull("code") || json.getInt("code") == 0) {
                    return json;
                } else {
                    ToastCommom.createToastConfig().ToastShow(context, json.getString("msg"));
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
     * 查询充值记录
     */
    public static JSONObject findRechargeByUserId(String userId, String status, String page, String rows,String date, Context context) {
        try {
            // Recharge lookup. userId goes out under the key globalId, and status, page, rows and
            // date are added even when null.
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("globalId", userId));
            params.add(new BasicNameValuePair("status", status));
            params.add(new BasicNameValuePair("page", page));
            params.add(new BasicNameValuePair("rows", rows));
            params.add(new BasicNameValuePair("rows", rows));
            params.add(new BasicNameValuePair("date", date));

            String resutl = HTTPUtil.httpost(context, context.getString(R.string.mbs_ip) + "/service/recharge/findRechargeByUserId", params);
            if (resutl != null) {
                JSONObject json = new JSONObject(resutl);
                if (json.isNull("code") || json.getInt("code") == 0) {
                    return json;
                } else {
                    ToastCommom.createToastConfig().ToastShow(context, json.getString("msg"));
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
     * 新增
     */
    public static JSONObject addConsume(String consumeGlobalId, String globalId, String ticketId, String giftId, String count, String money, Context context) {
        try {
            // Unlike the lookups, all six arguments are added even when null. Callers must pass
            // consumeGlobalId first and globalId second, matching the signature rather than the
            // order in which the keys are added here.
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("globalId", globalId));
            params.add(new BasicNameValuePair("consumeGlobalId", consumeGlobalId));
            params.add(new BasicNameValuePair("ticketId", ticketId));
            params.add(new BasicNameValuePair("giftId", giftId));
            params.add(new BasicNameValuePair("count", count));
            params.add(new BasicNameValuePair("money", money));

            // The write goes to the same mbs_ip host as the lookups; only the reply's code decides
            // whether the caller gets the object or null.
            String resutl = HTTPUtil.httpost(context, context.getString(R.string.mbs_ip) + "/service/consume/addConsume", params);
            if (resutl != null) {
                JSONObject json = new JSONObject(resutl);
                if (json.isNull("code") || json.getInt("code") == 0) {
                    return json;
                } else {
                    ToastCommom.createToastConfig().ToastShow(context, json.getString("msg"));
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
