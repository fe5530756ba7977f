/*
 * Adds further recharge records to the statement's third list when scrolling halts at its end.
 * onScroll saves the last visible index in czLastItem, and onScrollStateChanged compares it with
 * czAdap's last index. A match raises page counter cz and requests 20 recharge rows with the
 * keyword supplied at construction. Each row becomes a labelled description plus amount in CzList,
 * and a null or empty reply detaches the listener.
 */
package com.easemob.xxdd.activity;

import android.widget.AbsListView;

import java.util.HashMap;
import java.util.Map;

import com.easemob.xxdd.api.ConsumeApi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ZdRechargeScrollListener implements AbsListView.OnScrollListener {
    private final MyZdActivity activity;
    private final String keyword;

    ZdRechargeScrollListener(MyZdActivity activity, String keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, rows 10 to 19 visible gives 10 + 10 - 1 = 19, matching an adapter of 20
        // items.
        activity.czLastItem = firstVisibleItem + visibleItemCount - 1;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        try {
            int itemsLastIndex = activity.czAdap.getCount() - 1;
            if (activity.czLastItem == itemsLastIndex && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                activity.cz++;
                // Recharges use their own query with a fixed "1" argument, the page counter cz and
                // a page size of 20.
                JSONObject res = ConsumeApi.findRechargeByUserId(activity.sharedp.getString("globalId", ""), "1", activity.cz + "", "20", keyword, activity.context);
                if (res == null || res.getJSONArray("rows").length() == 0) {
                    activity.czLv.setOnScrollListener(null);
                    return;
                }
                JSONArray array = res.getJSONArray("rows");
                for (int i = 0; i < array.length(); i++) {
                    Map map = new HashMap<>();
                    // alipay, wechat or wechatApp, and union become bracketed labels. Any other
                    // payWay code appears unchanged.
                    String payWay = array.getJSONObject(i).getString("payWay");
                    if (payWay.equals("alipay")) {
                        payWay = "【支付宝】";
                    } else if (payWay.equals("wechat") || payWay.equals("wechatApp")) {
                        payWay = "【微信】";
                    } else if (payWay.equals("union")) {
                        payWay = "【银联】";
                    }
                    // The description joins the label, fixed text and the money amount. srXd holds
                    // the bare amount, and no time keys are set for recharges.
                    map.put("srGc", payWay + "，充值" + array.getJSONObject(i).getString("money") + "元");
                    map.put("srXd", array.getJSONObject(i).getString("money"));
                    activity.CzList.add(map);
                }
                activity.czAdap.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
