/*
 * Sends medal (gift) requests for a room: adding a medal for a user, listing a room's medals
 * grouped by medal, counting each medal's total and price in a room, and listing all medals. Each
 * query has a blocking form that posts with HTTPUtil.httpost to the bss_ip server and returns the
 * parsed JSON or null. Three of them also have a form that fills a pooled Bundle and sends a
 * Message to HttpUtil2, reporting through a CallBack<JsonElement>. Blocking forms toast the server
 * msg when the reply code is nonzero.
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

public class MedalData {
    /// *** *** *** 添加用户礼物信息 *** *** ***
    public static JSONObject addUserMedal(Context context, String roomId, String globalId, String medalId) {
        // Starts as null and stays null unless a reply body is parsed; a null context returns null
        // before any work.
        JSONObject jsonObject = null;
        if (context == null) {
            return null;
        }
        try {
            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            // roomId, globalId and medalId are all posted even when null.
            nameValuePairs.add(new BasicNameValuePair("roomId", roomId));
            nameValuePairs.add(new BasicNameValuePair("globalId", globalId));
            nameValuePairs.add(new BasicNameValuePair("medalId", medalId));
            String url = context.getString(R.string.bss_ip) + "/service/userMedal/addUserMedal";
            String httost = HTTPUtil.httpost(context, url, nameValuePairs);
            if (httost != null) {
                jsonObject = new JSONObject(httost);
                // A nonzero code toasts msg and drops the object. A reply with no code, or code 0,
                // is returned unchanged; for example, {"code":0,"data":[]} comes back whole.
                if (!jsonObject.isNull("code")) {
                    int code = jsonObject.getInt("code");
                    if (code != 0) {
                        ToastUtils.getToastUtils().showToast(context, jsonObject.getString("msg"));
                        jsonObject = null;
                    }
                }
            }
        } catch (UnsupportedEncodingException e) {
            // jsonObject is set only after httpost returns, so it is still null when httpost
            // throws, and this path also yields null.
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObject = null;
        }

        return jsonObject;

    }

    public static void addUserMedal2(String roomId, String globalId, String medalId, CallBack<JsonElement> callBack) {
        // The pooled Bundle travels as obj of a Message with what code 262269. All three values
        // must be stored before httpRequest, which hands the result to callBack.
        ParcelablePoolObject poolObject = Model.peekInstance().getPoolObject();
        Bundle bundle = poolObject.getData();
        Message msg = Message.obtain(null, 262269, poolObject);
        bundle.putString("roomId", roomId);
        bundle.putString("globalId", globalId);
        bundle.putString("medalId", medalId);
        HttpUtil2.getInstance().httpRequest(msg, callBack);
    }

    /// *** *** *** *** ***
    /// 查询该房间所有用户礼物相关信息列表。  按礼物分类
    /// *** *** *** *** ***
    public static JSONObject findAllByRoomId(Context context, String roomId) {
        JSONObject jsonObject = null;
        if (context == null) {
            return null;
        }
        try {
            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            // Posts only roomId to findAllByRoomId and applies the same code check as
            // addUserMedal.
            nameValuePairs.add(new BasicNameValuePair("roomId", roomId));
            String url = context.getString(R.string.bss_ip) + "/service/userMedal/findAllByRoomId";
            // Blocks until the body arrives; a null body leaves jsonObject null.
            String httost = HTTPUtil.httpost(context, url, nameValuePairs);
            if (httost != null) {
                jsonObject = new JSONObject(httost);
                if (!jsonObject.isNull("code")) {
                    int code = jsonObject.getInt("code");
                    if (code != 0) {
                        ToastUtils.getToastUtils().showToast(context, jsonObject.getString("msg"));
                        jsonObject = null;
                    }
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObject = null;
        }

        return jsonObject;

    }

    /// *** *** *** *** ***
    /// 查询该房间各个礼物分别收到的总数及价格
    /// *** *** *** *** ***
    public static JSONObject findCounterByRoomId(Context context, String roomId) {
        JSONObject jsonObject = null;
        if (context == null) {
            return null;
        }
        try {
            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            // Posts roomId to findCounterByRoomId. A null context, null body, parse error or
            // nonzero code each give null.
            nameValuePairs.add(new BasicNameValuePair("roomId", roomId));
            String url = context.getString(R.string.bss_ip) + "/service/userMedal/findCounterByRoomId";
            String httost = HTTPUtil.httpost(context, url, nameValuePairs);
            if (httost != null) {
                jsonObject = new JSONObject(httost);
                if (!jsonObject.isNull("code")) {
                    int code = jsonObject.getInt("code");
                    if (code != 0) {
                        ToastUtils.getToastUtils().showToast(context, jsonObject.getString("msg"));
                        jsonObject = null;
                    }
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObject = null;
        }
        return jsonObject;
    }

    public static void findCounterByRoomId2(String roomId, CallBack<JsonElement> callBack) {
        // Callback form of findCounterByRoomId: roomId goes into the pooled Bundle, sent under
        // what code 262261.
        ParcelablePoolObject poolObject = Model.peekInstance().getPoolObject();
        Bundle bundle = poolObject.getData();
        Message msg = Message.obtain(null, 262261, poolObject);
        bundle.putString("roomId", roomId);
        HttpUtil2.getInstance().httpRequest(msg, callBack);
    }

    /// *** *** *** *** ***
    /// 查询所有礼品列表
    /// *** *** *** *** ***
    public static JSONObject findAll(Context context) {
        JSONObject jsonObject = null;
        if (context == null) {
            return null;
        }
        try {
            // No form pairs are sent; the list stays empty and only the path differs from the
            // other queries.
            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            String url = context.getString(R.string.bss_ip) + "/service/medal/findAll";
            String httost = HTTPUtil.httpost(context, url, nameValuePairs);
            if (httost != null) {
                jsonObject = new JSONObject(httost);
                if (!jsonObject.isNull("code")) {
                    int code = jsonObject.getInt("code");
                    // As in the other queries, a nonzero code toasts msg and returns null.
                    if (code != 0) {
                        ToastUtils.getToastUtils().showToast(context, jsonObject.getString("msg"));
                        jsonObject = null;
                    }
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObject = null;
        }
        return jsonObject;

    }

    /// *** *** *** *** ***
    /// 查询所有礼品列表
    /// *** *** *** *** ***
    public static void findAll2(
            CallBack<JsonElement> callBack) {
        ParcelablePoolObject poolObject = Model.peekInstance().getPoolObject();
        poolObject.getData();
        // No Bundle fields are set here; only what code 262268 and the pool object go to HttpUtil2
        // with callBack.
        Message msg = Message.obtain(null, 262268, poolObject);
        HttpUtil2.getInstance().httpRequest(msg, callBack);
    }
}
