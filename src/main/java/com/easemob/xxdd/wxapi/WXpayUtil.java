package com.easemob.xxdd.wxapi;

import android.content.Context;

import com.easemob.xxdd.PublicApplication;
import com.easemob.xxdd.model.data.WxJsonBean;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**
 * 微信支付: builds the PayReq from the server's order reply ({orderId, result: {appid, partnerid,
 * prepayid, noncestr, timestamp, packageV, sign}}) and sends it to WeChat. The page that started
 * the payment (type: "pay", "pay_1" or "") is saved under the prepay id in "wxPay", where
 * WXPayEntryActivity reads it back to send the result to that page.
 */
public class WXpayUtil {

    public WXpayUtil(JSONObject reply, String type) {
        Context context = PublicApplication.getInstance();
        WxJsonBean bean = new Gson().fromJson(reply.toString(), WxJsonBean.class);
        PayReq req = new PayReq();
        req.appId = bean.result.appid;
        req.partnerId = bean.result.partnerid;
        req.prepayId = bean.result.prepayid;
        req.nonceStr = bean.result.noncestr;
        req.timeStamp = bean.result.timestamp;
        req.packageValue = bean.result.packageV;
        req.sign = bean.result.sign;
        context.getSharedPreferences("wxPay", Context.MODE_PRIVATE).edit()
                .putString(req.prepayId, type).commit();
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        api.registerApp(req.appId);
        api.sendReq(req);
    }
}
