/*
 * Scroll listener on MyOrderActivity's completed list. onScroll records the index of the last
 * visible row. onScrollStateChanged compares that index with the adapter's last index and, on a
 * match at rest, requests the next page from OrderApi. The returned rows are appended to the
 * shared static completedOrders, the same list the adapter shows. Removing the listener from
 * completedList ends paging for good.
 */
package com.easemob.xxdd.activity;

import android.view.View;
import android.widget.AbsListView;

import com.easemob.xxdd.api.OrderApi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Paging for the completed tab: when the list comes to rest at its last row, it fetches the next
 * page of status "0" orders (5 per page) and appends the rows in loadOrders' form.
 */
class OrderScrollListener implements AbsListView.OnScrollListener {
    private final MyOrderActivity activity;
    /**
     * Updated on every onScroll. It is -1 when no row is visible, and so is the last index of an
     * empty adapter; coming to rest then also loads a page.
     */
    private int lastVisibleIndex;

    OrderScrollListener(MyOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: rows 5 to 9 on screen gives 5 + 5 - 1 = 9.
        lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        try {
            int itemsLastIndex = MyOrderActivity.completedAdapter.getCount() - 1;
            // Both conditions must hold. A fling past the end triggers a single load, once the
            // list stops.
            if (lastVisibleIndex == itemsLastIndex && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                // The page number rises before the request, so it has already moved on even when
                // the reply is null.
                activity.completedPage++;
                // Arguments: globalId from prefs, status "0", the page number as text, and 5 rows
                // per page.
                JSONObject res = OrderApi.findOrdersByStatus(activity.prefs.getString("globalId", ""), "0", activity.completedPage + "", "5", MyOrderActivity.activeContext);
                // no more pages: stop loading on scroll
                if (res == null || res.getJSONArray("rows").length() == 0) {
                    activity.completedList.setOnScrollListener(null);
                    return;
                }
                MyOrderActivity.completedEmptyView.setVisibility(View.GONE);
                JSONArray array = res.getJSONArray("rows");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject row = array.getJSONObject(i);
                    Map<String, Object> map = new HashMap<>();
                    map.put("orderId", row.getString("id"));
                    if (!row.isNull("roomId")) {
                        map.put("roomId", row.getString("roomId"));
                    }
                    if (!row.isNull("roomName")) {
                        map.put("roomName", row.getString("roomName"));
                    }
                    // A row without nickName falls back to the phone number, stored under the same
                    // nikeName key.
                    if (row.isNull("nickName")) {
                        map.put("nikeName", row.getString("phone"));
                    } else {
                        map.put("nikeName", row.getString("nickName"));
                    }
                    if (!row.isNull("price")) {
                        // num holds the price with the 星豆 suffix for display and price holds the
                        // bare value. Both keys are absent when price is null.
                        map.put("num", row.getString("price") + "星豆");
                        map.put("price", row.getString("price"));
                    }
                    // Read without a null check. A row lacking payWay throws, which ends this load
                    // after the rows already added and before the redraw.
                    map.put("payWay", row.getString("payWay"));
                    if (!row.isNull("createTime")) {
                        map.put("time", row.getString("createTime"));
                    }
                    MyOrderActivity.completedOrders.add(map);
                }
                // Redraws once, after all rows of the page are appended.
                MyOrderActivity.completedAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            // JSON errors are only logged, and completedPage keeps its raised value.
            e.printStackTrace();
        }
    }
}
