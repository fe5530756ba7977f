/*
 * Handles the result of a recharge payment for RechargeActivity and confirms it with the server
 * before crediting the locally stored balance. A message with what 1 carries the payment SDK's
 * result map, and what 2 checks RechargeActivity.lastOrderId directly. In both cases up to ten
 * queries go to OrderApi.getRechargeInfo. The first reply whose body status is 1 adds its money to
 * the "money" entry of the "userinfo" preferences, shows a success toast and finishes the
 * activity.
 */
package com.easemob.xxdd.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.easemob.xxdd.alipay.PayResult;
import com.easemob.xxdd.api.OrderApi;
import com.easemob.xxdd.view.ToastCommom;

import java.util.Map;

import org.json.JSONObject;

class PayResultHandler3 extends Handler {
    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                PayResult payResult = new PayResult((Map)message.obj);

                String resultInfo = payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // Each pass parses resultInfo again and repeats the query; an exception in one
                    // pass is printed and the next pass runs. If no pass sees status 1, the case
                    // ends without a toast.
                    for (int i = 0; i < 10; i++) {
                        try {
                            JSONObject json = new JSONObject(resultInfo);
                            JSONObject alipay_trade_app_pay_response = (JSONObject) json.get("alipay_trade_app_pay_response");
                            // The order number loses its "r_" prefix to form the recharge id, so
                            // "r_1024" becomes "1024"; replace removes every occurrence, not only
                            // a leading one.
                            String rechargeId = alipay_trade_app_pay_response.getString("out_trade_no").replace("r_", "");
                            String result = OrderApi.getRechargeInfo(RechargeActivity.context, rechargeId);
                            // An empty or null reply skips parsing and moves on to the next pass.
                            if (!TextUtils.isEmpty(result)) {
                                JSONObject recharge = new JSONObject(result);
                                JSONObject rCharge = recharge.getJSONObject("body");
                                if (rCharge.getInt("status") == 1) {
                                    i = 10;
                                    SharedPreferences userSharedPreferences = ((Activity) RechargeActivity.context).getSharedPreferences("userinfo", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor userSharedPreferencesEdit = userSharedPreferences.edit();
                                    double money = rCharge.getDouble("money");
                                    // The balance is kept as a string, so a stored "50.0" plus
                                    // money 20.0 saves "70.0". A missing entry yields "", which
                                    // throws NumberFormatException and sends this pass to the
                                    // catch.
                                    double userMoney = Double.parseDouble(userSharedPreferences.getString("money", ""));
                                    userSharedPreferencesEdit.putString("money", userMoney + money + "");
                                    userSharedPreferencesEdit.commit();

                                    ToastCommom.createToastConfig().ToastShow(RechargeActivity.context, "支付成功");
                                    ((Activity) RechargeActivity.context).finish();
                                    // Returning here stops the remaining passes once the credit is
                                    // saved.
                                    return;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // 支付失败
                    ToastCommom.createToastConfig().ToastShow(RechargeActivity.context, "支付失败,若有疑议，请联系客服人员", 1);
                }

                break;
            case 2:
                for (int i = 0; i < 10; i++) {
                    try {
                        // This is the same confirmation as case 1, but the id comes from
                        // RechargeActivity.lastOrderId; an empty reply throws in the JSONObject
                        // constructor and counts as a failed pass.
                        String rechargeId = RechargeActivity.lastOrderId.replace("r_", "");
                        String result = OrderApi.getRechargeInfo(RechargeActivity.context, rechargeId);
                        JSONObject recharge = new JSONObject(result);
                        JSONObject rCharge = recharge.getJSONObject("body");
                        if (rCharge.getInt("status") == 1) {
                            i = 10;
                            SharedPreferences userSharedPreferences = ((Activity) RechargeActivity.context).getSharedPreferences("userinfo", Context.MODE_PRIVATE);
                            SharedPreferences.Editor userSharedPreferencesEdit = userSharedPreferences.edit();
                            double money = rCharge.getDouble("money");
                            double userMoney = Double.parseDouble(userSharedPreferences.getString("money", ""));
                            userSharedPreferencesEdit.putString("money", userMoney + money + "");
                            userSharedPreferencesEdit.commit();

                            ToastCommom.createToastConfig().ToastShow(RechargeActivity.context, "支付成功");
                            ((Activity) RechargeActivity.context).finish();
                            return;
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }
}
