/*
 * Completes a payment by repeatedly asking the server for the order until it reads as paid.
 * Message 1 carries an Alipay result map and takes the order number from it, while message 2 uses
 * the order id held on PayActivity. On a paid order, both paths subtract the amount from the
 * cached balance in the "userinfo" preferences, show a toast, then either close the screen or open
 * the next one. The static contexts on MyOrderActivity and PayActivity, and PayActivity.orderId,
 * must be set before the message arrives.
 */
package com.easemob.xxdd.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.easemob.xxdd.alipay.PayResult;
import com.easemob.xxdd.api.OrderApi;
import com.easemob.xxdd.view.ToastCommom;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class PayResultHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // For message 1, msg.obj must be the Map that PayResult is built from.
            case 1: {
                // The screen that asked for the payment: the orders screen for its own handler.
                Context context = this == MyOrderActivity.refreshHandler ? MyOrderActivity.activeContext : PayActivity.context;
                PayResult payResult = new PayResult((Map) msg.obj);
                String resultStr = payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // Only result status "9000" starts polling. Any other status shows the failure
                // toast immediately.
                if (TextUtils.equals(resultStatus, "9000")) {
                    // query the order status up to 10 times until it is paid
                    int timeSign = 0;
                    // Attempts run one after another with no pause. Setting timeSign to 10 is how
                    // a paid order ends the loop.
                    while (timeSign < 10) {
                        timeSign += 1;
                        try {
                            JSONObject result = new JSONObject(resultStr);
                            // A result without this key still uses up an attempt, so ten of them
                            // end the loop with no toast.
                            if (!result.has("alipay_trade_app_pay_response")) continue;
                            result = result.getJSONObject("alipay_trade_app_pay_response");
                            if (result.has("out_trade_no")) {
                                // out_trade_no is the order number looked up on the server. A null
                                // reply uses up an attempt as well.
                                String res = OrderApi.findOrderById(context, result.get("out_trade_no").toString());
                                if (res != null) {
                                    JSONObject object = new JSONObject(res).getJSONObject("body");
                                    if (object.getInt("status") == 1) {
                                        // This is set before the balance update, so a parse error
                                        // below still ends the loop once the catch logs it.
                                        timeSign = 10;
                                        SharedPreferences userinfo = ((Activity) context).getSharedPreferences("userinfo", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor = userinfo.edit();
                                        // payWay "1" lowers the cached "money"; for example, a
                                        // stored "50.0" minus 20 stores "30.0". payWay "2" lowers
                                        // "agencyMoney" by the body's agencyMoney. Other payWays
                                        // commit no change, and an empty stored value makes
                                        // parseDouble throw.
                                        if (object.getString("payWay").equals("1")) {
                                            double money = Double.parseDouble(userinfo.getString("money", "")) - object.getDouble("money");
                                            editor.putString("money", money + "");
                                        } else if (object.getString("payWay").equals("2")) {
                                            double money = Double.parseDouble(userinfo.getString("agencyMoney", "")) - object.getDouble("agencyMoney");
                                            editor.putString("agencyMoney", money + "");
                                        }
                                        editor.commit();
                                        ToastCommom.createToastConfig().ToastShow(context, "支付成功");
                                        // With fromType 1, the paying screen only closes.
                                        // Otherwise MyRoomActivity opens and the paying screen
                                        // closes.
                                        if (PayActivity.fromType == 1) {
                                            ((Activity) context).finish();
                                            timeSign = 10;
                                            continue;
                                        }
                                        Intent intent = new Intent();
                                        intent.setClass(context, MyRoomActivity.class);
                                        context.startActivity(intent);
                                        ((Activity) context).finish();
                                        timeSign = 10;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    ToastCommom.createToastConfig().ToastShow(context, "支付失败,若有疑议，请联系客服人员", 1);
                }
                break;
            }
            // Message 2 polls PayActivity.orderId. An empty id uses up every attempt without
            // sending a request.
            case 2: {
                // query the order status up to 10 times until it is paid
                int timeSign = 0;
                while (timeSign < 10) {
                    timeSign += 1;
                    try {
                        if (!TextUtils.isEmpty(PayActivity.orderId)) {
                            String res = OrderApi.findOrderById(PayActivity.context, PayActivity.orderId);
                            if (res != null) {
                                JSONObject object = new JSONObject(res).getJSONObject("body");
                                if (object.getInt("status") == 1) {
                                    // Ends the polling even if the balance update or navigation
                                    // below throws.
                                    timeSign = 10;
                                    SharedPreferences userinfo = ((Activity) PayActivity.context).getSharedPreferences("userinfo", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = userinfo.edit();
                                    if (object.getString("payWay").equals("1")) {
                                        double money = Double.parseDouble(userinfo.getString("money", "")) - object.getDouble("money");
                                        editor.putString("money", money + "");
                                    } else if (object.getString("payWay").equals("2")) {
                                        double money = Double.parseDouble(userinfo.getString("agencyMoney", "")) - object.getDouble("agencyMoney");
                                        editor.putString("agencyMoney", money + "");
                                    }
                                    editor.commit();
                                    ToastCommom.createToastConfig().ToastShow(PayActivity.context, "支付成功");
                                    if (PayActivity.fromType == 1) {
                                        ((Activity) PayActivity.context).finish();
                                        // This break leaves the while loop, not the switch. The
                                        // break after the loop then leaves the switch.
                                        break;
                                    }
                                    Intent intent = new Intent();
                                    // RoomInfoActivity receives the roomId and globalId read from
                                    // the paid order's body.
                                    intent.setClass(PayActivity.context, RoomInfoActivity.class);
                                    intent.putExtra("roomId", object.getString("roomId"));
                                    intent.putExtra("globalId", object.getString("globalId"));
                                    PayActivity.context.startActivity(intent);
                                    ((Activity) PayActivity.context).finish();
                                    break;
                                }
                            }
                        }
                    } catch (NumberFormatException e) {
                        // Only these two exception types are caught here, whereas message 1
                        // catches every Exception.
                        e.printStackTrace();
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }
                }
                break;
            }
            default:
                break;
        }
    }
}
