/*
 * Pages more income records into the statement's income list when scrolling stops on its last row.
 * onScroll stores the last visible index in srLastItem, and onScrollStateChanged compares it with
 * srAdap's last index. On a match it advances the page counter sr and requests 20 rows for the
 * stored globalId, filtered by the keyword given at construction. Each row becomes a map appended
 * to SrList, and a null or empty reply detaches the listener.
 */
package com.easemob.xxdd.activity;

import android.widget.AbsListView;

import java.util.HashMap;
import java.util.Map;

import com.easemob.xxdd.api.ConsumeApi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ZdIncomeScrollListener implements AbsListView.OnScrollListener {
    private final MyZdActivity activity;
    private final String keyword;

    ZdIncomeScrollListener(MyZdActivity activity, String keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Last visible index. For example, first 0 with 8 rows visible gives 7, which triggers a
        // load once srAdap holds 8 items.
        activity.srLastItem = firstVisibleItem + visibleItemCount - 1;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        try {
            int itemsLastIndex = activity.srAdap.getCount() - 1;
            if (activity.srLastItem == itemsLastIndex && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                // sr is raised before the request, so the call fetches the page after the one last
                // loaded.
                activity.sr++;
                // globalId goes in the second argument with null in the first, the reverse of the
                // profit list's call.
                JSONObject res = ConsumeApi.findConsumeByGlobalId(null, activity.sharedp.getString("globalId", ""), activity.sr + "", "20", keyword, activity.context);
                if (res == null || res.getJSONArray("rows").length() == 0) {
                    activity.srLv.setOnScrollListener(null);
                    return;
                }
                // Rows are re-read from res here. The check above has already shown the array is
                // non-empty.
                JSONArray array = res.getJSONArray("rows");
                for (int i = 0; i < array.length(); i++) {
                    Map map = new HashMap<>();
                    // createTime is "date time"
                    String[] time = array.getJSONObject(i).getString("createTime").split(" ");
                    map.put("srSJ", time[0]);
                    map.put("srSJm", time[1]);
                    map.put("srGc", array.getJSONObject(i).getString("description"));
                    map.put("srXd", array.getJSONObject(i).getString("money"));
                    activity.SrList.add(map);
                }
                // The adapter is refreshed only after every row is added. A JSONException part-way
                // through skips this refresh.
                activity.srAdap.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
