/*
 * Sends job-application and withdrawal-card requests. Two methods fill the Bundle of a pooled
 * ParcelablePoolObject and wrap it as obj of a Message with a numeric what code. They pass that
 * Message, with a CallBack, to HttpUtil2, so any reply reaches the caller only through the
 * callback. addJobRequest2 instead posts form pairs with HTTPUtil.httpost to the aas_ip server and
 * parses the reply itself, returning the JSON object or null. The class keeps no state of its own,
 * so each call builds its request from its arguments alone.
 */
package com.easemob.xxdd.data;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.easemob.xxdd.R;
import com.easemob.xxdd.rx.Model;
import com.easemob.xxdd.rx.http.CallBack;
import com.easemob.xxdd.rx.network2.HttpUtil2;
import com.easemob.xxdd.rx.parcelabledata.ParcelablePoolObject;
import com.easemob.xxdd.util.HTTPUtil;
import com.easemob.xxdd.util.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static, so callers use them without creating an instance.
 */
public class JobData {
    /**
     * 申请
     * @param teacherNickName 老师名称
     */
    public static void addJobRequest(String teacherNickName, String globalId, String realName,
                                     String cardNo, String cardFront,
                                     String cardContrary, String filePath, String requestType,
                                     String agencyId, String level,
                                     String type, String roomName, String phone,
                                     CallBack callBack) {
        // Takes a pooled object from the shared Model. Its Bundle carries all thirteen strings
        // below, and each is stored even when null, so every key is present in the Bundle.
        ParcelablePoolObject poolObject = Model.peekInstance().getPoolObject();
        Bundle bundle = poolObject.getData();

        // Sets the what field to 262199 and obj to the pool object, so the Bundle filled on the
        // next lines travels inside this Message. Every put must happen before httpRequest reads
        // the message.
        Message message = Message.obtain(null, 262199, poolObject);
        bundle.putString("teacherNickName", teacherNickName);
        bundle.putString("realName", realName);
        bundle.putString("globalId",globalId);
        bundle.putString("cardNo", cardNo);
        bundle.putString("cardFront",cardFront);
        bundle.putString("cardContrary", cardContrary);
        bundle.putString("filePath",filePath);
        bundle.putString("requestType", requestType);
        bundle.putString("agencyId",agencyId);
        bundle.putString("level",level);
        bundle.putString("type",type);
        bundle.putString("roomName",roomName);
        bundle.putString("phone",phone);
        // Nothing is returned here; the caller learns the outcome only through callBack.
        HttpUtil2.getInstance().httpRequest(message, callBack);
    }

    /**
     * 申请入驻
     * @param globalId  全局ID
     * @param realName  申请人名称
     * @param cardNo    身份证号码
     * @param cardFront 身份证正面
     * @param cardContrary  身份证反面
     * @param requestType   申请类型
     *
     */
    public static JSONObject addJobRequest2(String globalId, String realName, String cardNo,
                                            String cardFront, String cardContrary,
                                            String requestType, String roomName, String teacherPwd, String teacherNickName,
                                            String phone, Context context) {
        try {
            List<BasicNameValuePair> nameValuePairs = new ArrayList<>();
            // The first six fields are left out only when null, so an empty string is still sent.
            // For example, cardNo "" yields the pair cardNo="".
            if (realName != null) {
                nameValuePairs.add(new BasicNameValuePair("realName", realName));
            }
            if (globalId != null) {
                nameValuePairs.add(new BasicNameValuePair("globalId", globalId));
            }
            if (cardNo != null) {
                nameValuePairs.add(new BasicNameValuePair("cardNo", cardNo));
            }
            if (cardFront != null) {
                nameValuePairs.add(new BasicNameValuePair("cardFront", cardFront));
            }
            if (cardContrary != null) {
                nameValuePairs.add(new BasicNameValuePair("cardContrary", cardContrary));
            }
            if (requestType != null) {
                nameValuePairs.add(new BasicNameValuePair("requestType", requestType));
            }

            // These four use TextUtils.isEmpty, so both null and "" are left out; roomName "" adds
            // no roomName pair.
            if(!TextUtils.isEmpty(roomName)){
                nameValuePairs.add(new BasicNameValuePair("roomName", roomName));
            }
            if(!TextUtils.isEmpty(phone)){
                nameValuePairs.add(new BasicNameValuePair("phone", phone));
            }
            if(!TextUtils.isEmpty(teacherPwd)){
                nameValuePairs.add(new BasicNameValuePair("teacherPwd", teacherPwd));
            }
            if(!TextUtils.isEmpty(teacherNickName)){
                nameValuePairs.add(new BasicNameValuePair("teacherNickName", teacherNickName));
            }
            // context must be non-null, since it supplies the aas_ip base address; a
            // NullPointerException here is not caught by the handlers below.
            String url = context.getString(R.string.aas_ip) + "/service/job/addJobRequest";

            // Blocks until the post returns the body as a string; a null body skips parsing and
            // ends in the final null.
            String httost = HTTPUtil.httpost(context, url, nameValuePairs);
            if (httost != null) {

                JSONObject jsonObject = new JSONObject(httost);
                // A reply with no code is returned as is, and code 0 is returned too. Any other
                // code shows msg as a toast and ends in null. For example, {"code":3,"msg":"x"}
                // toasts x and returns null.
                if (!jsonObject.isNull("code")) {
                    int code = jsonObject.getInt("code");
                    if (code != 0) {
                        ToastUtils.getToastUtils().showToast(context, jsonObject.getString("msg"));
                    } else {
                        return jsonObject;
                    }
                } else {
                    return jsonObject;
                }

            }
        } catch (UnsupportedEncodingException e) {
            // Encoding and parse failures are only logged; the method then returns null, the same
            // as a refused request.
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     *绑定提现卡
     */
    public static void addBankInfo(String globalId, String realName, String bankNo, String createBank,
                                   String createBankInfo, String cardNo, String phone,
                                   CallBack callBack) {
        // Same pooled-Bundle pattern as addJobRequest, with what code 262198 and seven card fields
        // stored before httpRequest reads the message.
        ParcelablePoolObject poolObject = Model.peekInstance().getPoolObject();
        Bundle bundle = poolObject.getData();

        Message message = Message.obtain(null, 262198, poolObject);
        bundle.putString("realName", realName);
        bundle.putString("globalId",globalId);
        bundle.putString("cardNo", cardNo);
        bundle.putString("bankNo",bankNo);
        bundle.putString("createBank",createBank);
        bundle.putString("createBankInfo", createBankInfo);
        bundle.putString("phone",phone);
        // The result reaches the caller only through callBack.
        HttpUtil2.getInstance().httpRequest(message, callBack);
    }

}
