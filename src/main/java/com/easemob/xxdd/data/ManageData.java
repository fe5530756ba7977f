/*
 * Grants and revokes room manager rights by posting form pairs to the bss_ip server with
 * HTTPUtil.httpost and parsing the reply. Both methods share one flow: return null on a null
 * context, build the pairs, post, then return the JSON object. If the reply carries a nonzero
 * code, its msg is toasted and null is returned instead. Each call blocks until the post returns.
 */
package com.easemob.xxdd.data;

import android.content.Context;

import com.easemob.xxdd.R;
import com.easemob.xxdd.util.HTTPUtil;
import com.easemob.xxdd.util.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ManageData {

    /**
     * 授予成为管理员权限
     * 
     * @param roomId
     *            房间ID
     * @param globalId
     *            用户ID
     * @param createGlobalId
     *            房间老师（创建者）用户Id
     */
    public static JSONObject addManage(Context context, String roomId,
            String globalId, String createGlobalId) {

        JSONObject jsonObject = null;
        // A null context returns null before any request, since both the URL and the toast need
        // it.
        if (context == null) {
            return null;
        }
        try {
            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            // All three pairs are added unconditionally, even when a value is null.
            nameValuePairs.add(new BasicNameValuePair("roomId", roomId));
            nameValuePairs.add(new BasicNameValuePair("globalId", globalId));
            nameValuePairs.add(new BasicNameValuePair("createGlobalId",
                    createGlobalId));

            String url = context.getString(R.string.bss_ip)
                    + "/service/manage/addManage";

            String httost = HTTPUtil.httpost(context, url, nameValuePairs);
            if (httost != null) {

                jsonObject = new JSONObject(httost);
                // A reply without code is returned as is, and code 0 keeps the object. For
                // example, code 5 toasts msg and returns null.
                if (!jsonObject.isNull("code")) {
                    int code = jsonObject.getInt("code");
                    if (code != 0) {
                        ToastUtils.getToastUtils().showToast(context,
                                jsonObject.getString("msg"));
                        jsonObject = null;
                    }
                }
            } else {
                jsonObject = null;
            }
        } catch (UnsupportedEncodingException e) {
            // Encoding and JSON errors are logged and mapped to null, so callers see the same null
            // as for a refused request.
            e.printStackTrace();
            jsonObject = null;
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObject = null;
        }

        return jsonObject;

    }

    /**
     * 撤销管理权限，PC使用接口
     */
    public static JSONObject removeManage(Context context, String roomId,
            String globalId) {

        JSONObject jsonObject = null;
        if (context == null) {
            return null;
        }
        try {
            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("roomId", roomId));
            nameValuePairs.add(new BasicNameValuePair("globalId", globalId));
            // Posts only roomId and globalId to the removeManagePC path; the reply is checked
            // exactly as in addManage.
            String url = context.getString(R.string.bss_ip)
                    + "/service/manage/removeManagePC";

            String httost = HTTPUtil.httpost(context, url, nameValuePairs);
            if (httost != null) {

                jsonObject = new JSONObject(httost);
                if (!jsonObject.isNull("code")) {
                    int code = jsonObject.getInt("code");
                    if (code != 0) {
                        ToastUtils.getToastUtils().showToast(context,
                                jsonObject.getString("msg"));
                        jsonObject = null;
                    }
                }
            } else {
                jsonObject = null;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            jsonObject = null;
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObject = null;
        }

        return jsonObject;

    }
}
