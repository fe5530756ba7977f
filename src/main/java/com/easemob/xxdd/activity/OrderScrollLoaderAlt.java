/*
 * Appends the next page of orders to the pending list when a scroll comes to rest with the list's
 * last row in view. onScroll saves the last visible position on the activity, and
 * onScrollStateChanged uses it to decide whether to load. Loaded rows become maps of display
 * strings added to pendingOrders before pendingAdapter is refreshed. A null reply or an empty page
 * unhooks this listener from pendingList.
 */
package com.easemob.xxdd.activity;

import android.view.View;
import android.widget.AbsListView;

import java.util.HashMap;
import java.util.Map;

import com.easemob.xxdd.api.OrderApi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class OrderScrollLoaderAlt implements AbsListView.OnScrollListener {
    private final MyOrderActivity activity;

    OrderScrollLoaderAlt(MyOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Last visible position. For example, first visible 2 with 5 rows visible gives 2 + 5 - 1
        // = 6.
        activity.lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        try {
            int itemsLastIndex = activity.pendingAdapter.getCount() - 1;
            // Both conditions are needed: the idle state alone fires after any scroll, and the
            // position alone changes while the list is still moving.
            if (activity.lastVisibleIndex == itemsLastIndex && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                // The page number is raised before the call, so the request always targets the
                // page after the last one asked for.
                activity.pendingPage++;
                // The query uses status "1" and a page size of 6, with the globalId from prefs or
                // an empty id.
                JSONObject res = OrderApi.findOrdersByStatus(activity.prefs.getString("globalId", ""), "1", activity.pendingPage + "", "6", MyOrderActivity.activeContext);
                // no more pages: stop loading on scroll
                if (res == null || res.getJSONArray("rows").length() == 0) {
                    activity.pendingList.setOnScrollListener(null);
                    return;
                }
                // Once rows arrive, the empty-state view is hidden.
                activity.pendingEmptyView.setVisibility(View.GONE);
                JSONArray array = res.getJSONArray("rows");
                Map<String, Object> map;
                for (int i = 0; i < array.length(); i++) {
                    map = new HashMap<>();
                    map.put("orderId", array.getJSONObject(i).getString("id"));
                    if (!array.getJSONObject(i).isNull("roomName")) {
                        map.put("roomName", array.getJSONObject(i).getString("roomName"));
                    }
                    // The phone number stands in for the nickName when nickName is null.
                    if (array.getJSONObject(i).isNull("nickName")) {
                        map.put("nikeName", array.getJSONObject(i).getString("phone"));
                    } else {
                        map.put("nikeName", array.getJSONObject(i).getString("nickName"));
                    }
                    if (!array.getJSONObject(i).isNull("price")) {
                        // A fixed suffix is appended to the price. Rows lacking price or
                        // createTime get no money or time key.
                        map.put("money", array.getJSONObject(i).getString("price") + "星豆");
                    }
                    if (!array.getJSONObject(i).isNull("createTime")) {
                        map.put("time", array.getJSONObject(i).getString("createTime"));
                    }
                    // Each payWay code alipay, wechat or wechatApp, union, "1" and "2" has a
                    // label. Every other code falls through to the last label.
                    String type = array.getJSONObject(i).getString("payWay");
                    if (type.equals("alipay")) {
                        type = "支付宝";
                    } else if (type.equals("wechat") || type.equals("wechatApp")) {
                        type = "微信";
                    } else if (type.equals("union")) {
                        type = "银联";
                    } else if (type.equals("1")) {
                        type = "余额";
                    } else if (type.equals("2")) {
                        type = "代理余额";
                    } else {
                        type = "其他";
                    }
                    map.put("type", type);
                    activity.pendingOrders.add(map);
                }
                activity.pendingAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            // A JSONException ends the loop at the failing row. Earlier rows stay in
            // pendingOrders, but the adapter is not notified.
            e.printStackTrace();
        }
    }
}
