/*
 * Receives WeChat payment results: onCreate and onNewIntent pass the launching intent to the SDK,
 * which then calls onResp on this activity. On success, onResp looks up the source tag saved in
 * the "wxPay" preferences under the prepay id and sends a what = 2 message to the matching
 * screen's static handler. On failure or cancel it shows a toast instead. Every response ends with
 * finish(), so the activity closes after handling one result.
 */
package com.easemob.xxdd.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.easemob.xxdd.activity.MyOrderActivity;
import com.easemob.xxdd.activity.PayActivity;
import com.easemob.xxdd.activity.RechargeActivity;
import com.easemob.xxdd.activity.ViewBaseActivity;
import com.easemob.xxdd.controller.Controller;
import com.easemob.xxdd.view.ToastCommom;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // handleIntent reads the intent and dispatches to onReq or onResp on this activity.
        api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() current when the activity is reused for a later result.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
        if (resp.errCode == 0) {
            Message msg = Message.obtain();
            msg.what = 2;
            // The message object is the same source tag string, so each receiver can tell where
            // the payment began.
            msg.obj = getSharedPreferences("wxPay", Context.MODE_PRIVATE).getString(((PayResp) resp).prepayId, "");

            // 按该预支付单保存的来源页面分发支付结果
            String type = getSharedPreferences("wxPay", Context.MODE_PRIVATE).getString(((PayResp) resp).prepayId, "");
            // An unknown or missing prepay id gives "", which falls through to the recharge pages.
            // All receivers get what = 2.
            if (type.equals("pay")) {
                PayActivity.mHandler.sendMessage(msg);
            } else if(type.equals("pay_1")){
                MyOrderActivity.refreshHandler.sendMessage(msg);
            }else {
                // The main screen's recharge page passes "" too; its PayResult acts only when that page is on top.
                if (Controller.peekInstance().getViewBaseActivity() instanceof ViewBaseActivity) {
                    ((ViewBaseActivity) Controller.peekInstance().getViewBaseActivity()).PayResult(msg);
                }
                RechargeActivity.handler.sendMessage(msg);
            }
        } else if (resp.errCode == -1) {
            ToastCommom.createToastConfig().ToastShow(WXPayEntryActivity.this,"支付失败，请联系客服人员",1);
        } else if (resp.errCode == -2) {
            ToastCommom.createToastConfig().ToastShow(WXPayEntryActivity.this,"取消支付");
        }
        finish();
    }
}
