/*
 * Loads more orders into the pending list each time scrolling stops on its last row. onScroll
 * records the last visible row on the activity, and onScrollStateChanged compares it with the
 * adapter's last index. When they match, the next page is fetched and each row becomes a map of
 * display strings appended to pendingOrders, followed by an adapter refresh. An empty page
 * detaches the listener, so no further pages are requested.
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

class OrderScrollLoader implements AbsListView.OnScrollListener {
    private final MyOrderActivity activity;

    OrderScrollLoader(MyOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Index of the last row on screen. For example, rows 4 to 9 visible gives 4 + 6 - 1 = 9.
        activity.lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        try {
            int itemsLastIndex = activity.pendingAdapter.getCount() - 1;
            // Loads only when the list is idle with its final row showing. An empty adapter gives
            // -1, which matches when onScroll reported no visible rows.
            if (activity.lastVisibleIndex == itemsLastIndex && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                // The page counter moves forward before the request, so each stop at the bottom
                // asks for the page after the last one requested.
                activity.pendingPage++;
                // Asks for 6 orders per page with status "1" for the stored globalId. If no
                // globalId is stored, an empty id is sent.
                JSONObject res = OrderApi.findOrdersByStatus(activity.prefs.getString("globalId", ""), "1", activity.pendingPage + "", "6", MyOrderActivity.activeContext);
                // no more pages: stop loading on scroll
                if (res == null || res.getJSONArray("rows").length() == 0) {
                    activity.pendingList.setOnScrollListener(null);
                    return;
                }
                // The empty-state view is hidden as soon as a page returns rows.
                activity.pendingEmptyView.setVisibility(View.GONE);
                JSONArray array = res.getJSONArray("rows");
                Map<String, Object> map;
                for (int i = 0; i < array.length(); i++) {
                    map = new HashMap<>();
                    map.put("orderId", array.getJSONObject(i).getString("id"));
                    if (!array.getJSONObject(i).isNull("roomName")) {
                        map.put("roomName", array.getJSONObject(i).getString("roomName"));
                    }
                    // Without a nickName, the phone number is shown under the same key.
                    if (array.getJSONObject(i).isNull("nickName")) {
                        map.put("nikeName", array.getJSONObject(i).getString("phone"));
                    } else {
                        map.put("nikeName", array.getJSONObject(i).getString("nickName"));
                    }
                    if (!array.getJSONObject(i).isNull("price")) {
                        // The price gets a fixed suffix. A missing price or createTime leaves that
                        // key out of the map.
                        map.put("money", array.getJSONObject(i).getString("price") + "星豆");
                    }
                    if (!array.getJSONObject(i).isNull("createTime")) {
                        map.put("time", array.getJSONObject(i).getString("createTime"));
                    }
                    // alipay, wechat or wechatApp, union, "1" and "2" each get their own label.
                    // Any other payWay code gets the fallback label.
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
            // Only JSONException is caught. A bad row stops the loop, keeps the rows already added
            // and skips the adapter refresh.
            e.printStackTrace();
        }
    }
}
