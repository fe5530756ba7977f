/*
 * Fills two room lists on MainActivity, chosen by type: "jx" for all rooms in pages of 8 and "jr"
 * for joined rooms in pages of 5. onRefresh reloads page 1 and loadMore appends the next page.
 * Both post a runnable that runs 2000 ms later, calls RoomApi, turns the JSON rows into maps in
 * MainActivity's list and notifies its adapter. A page shorter than its size marks the end: the
 * list view's load-more listener is removed or the falg flag is cleared, and setTextView is
 * called. currNum and falg are shared by both methods.
 */
package com.easemob.xxdd.event;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;

import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.MainActivity;
import com.easemob.xxdd.api.RoomApi;
import com.easemob.xxdd.view.LoadMoreListView;
import com.easemob.xxdd.view.ToastCommom;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One instance serves one list: the type given at construction decides which of MainActivity's
 * list, adapter, list view and refresh layout it touches, and any type other than "jx" or "jr"
 * makes both methods do nothing.
 */
public class IndexListListener implements SwipeRefreshLayout.OnRefreshListener, LoadMoreListView.OnLoadMore {
    /**
     * Page number of the latest request. Each refresh resets it to 1. loadMore increments
     * it before requesting.
     */
    int currNum = 1;
    MainActivity ma;
    int lastItem;
    /**
     * Gate for jx load-more: cleared when a jx page comes back short, empty or null, so later jx
     * loadMore calls send no request until onRefresh sets it back to true.
     */
    boolean falg = true;
    protected static final String TAG = "IndexListListener";
    String type;
    private SharedPreferences sharedPreferences;
    /**
     * Read once from the "userinfo" preferences at construction, "" when absent, and sent with
     * every jx request.
     */
    String userGid;
    public IndexListListener(MainActivity ma,String type){
        this.ma=ma;
        this.sharedPreferences=ma.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        userGid=sharedPreferences.getString("globalId", "");
        this.type=type;
    }
    @Override
    public void onRefresh() {
        // The work runs 2000 ms after the call, on the looper of the thread that created this
        // Handler; exceptions anywhere inside are caught at the end and shown as a toast.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (type.equals("jx")) {
                        // Resetting the page and the end flag here means a refresh reopens jx
                        // load-more even after the end was reached.
                        currNum = 1;
                        falg = true;
                        // The spinner is stopped only if the refresh layout is showing, and before
                        // the request is sent.
                        if (!ma.swip.isShown()) {

                        } else {
                            ma.swip.setRefreshing(false);
                        }
                        JSONObject result = RoomApi.findAllRooms(ma, "8", "1",userGid);
                        if (result != null) {
                            // A missing code or code "0" counts as success; any other code shows a
                            // toast and returns before the list is cleared, so the old rows stay.
                            if (result.isNull("code") || (result.get("code").toString().equals("0"))) {

                            } else {
                                ToastCommom.createToastConfig().ToastShow(ma, "没有数据啦！~~");
                                return;
                            }
                            // The list is cleared only after a successful response, then rebuilt
                            // from scratch.
                            ma.jxlist.clear();
                            Map<String, Object> map = new HashMap<String, Object>();
                            JSONArray rows = (JSONArray) result.get("rows");
                            for (int i = 0; i < rows.length(); i++) {
                                JSONObject jb = (JSONObject) rows.get(i);
                                if (i == 0) {
                                    map.put("dl", R.drawable.daili);
                                }

                                // Rows are packed two per map: an even index starts a new map with
                                // plain keys, and the next odd index adds the same fields under
                                // keys ending in "1" and commits the map. Example: 5 rows give
                                // maps for rows 0+1 and 2+3, and row 4 alone.
                                if (i % 2 == 0) {
                                    map = new HashMap<String, Object>();
                                    // Missing fields get defaults: "" for text fields, "0" for
                                    // status, count and level, and 0 for a null openStyle.
                                    map.put("image", jb.has("imagePath") ? jb.get("imagePath") : "");
                                    map.put("title", jb.has("roomName") ? jb.get("roomName") : "");
                                    map.put("status", jb.has("status") ? jb.get("status") : "0");
                                    if (!jb.isNull("openStyle")) {
                                        map.put("openStyle", jb.get("openStyle"));
                                    } else {
                                        map.put("openStyle", 0);
                                    }
                                    map.put("globalId", jb.has("globalId") ? jb.get("globalId") : "");
                                    map.put("roomId", jb.has("id") ? jb.get("id") : "");
                                    map.put("count", jb.has("count") ? jb.getString("count") : "0");
                                    map.put("tag", jb.has("tag") ? jb.get("tag") : "");
                                    map.put("startTime", jb.has("startTime") ? jb.get("startTime") : "");
                                    map.put("level", jb.has("level") ? jb.getString("level") : "0");
                                    // An even row that is the last one has no partner, so its
                                    // half-filled map is committed here.
                                    if (i + 1 == rows.length()) {
                                        ma.jxlist.add(map);
                                    }

                                } else {
                                    map.put("image1", jb.has("imagePath") ? jb.get("imagePath") : "");
                                    map.put("title1", jb.has("roomName") ? jb.get("roomName") : "");
                                    map.put("status1", jb.has("status") ? jb.get("status") : "0");
                                    if (!jb.isNull("openStyle")) {
                                        map.put("openStyle1", jb.get("openStyle"));
                                    } else {
                                        map.put("openStyle1", 0);
                                    }
                                    map.put("globalId1", jb.has("globalId") ? jb.get("globalId") : "");
                                    map.put("roomId1", jb.has("id") ? jb.get("id") : "");
                                    map.put("count1", jb.has("count") ? jb.getString("count") : "0");
                                    map.put("tag1", jb.has("tag") ? jb.get("tag") : "");
                                    map.put("startTime1", jb.has("startTime") ? jb.get("startTime") : "");
                                    map.put("level1", jb.has("level") ? jb.getString("level") : "0");
                                    ma.jxlist.add(map);
                                }
                            }


                            // Fewer than 8 rows means no further page: load-more is detached and
                            // the list shows its end text; a full page attaches this listener.
                            if (rows.length() < 8) {
                                ma.jxlv.setLoadMoreListen(null);
                                ma.jxlv.setTextView();
                            } else {
                                ma.jxlv.setLoadMoreListen(IndexListListener.this);
                            }

                            // Clears the list view's loading state whichever branch ran.
                            ma.jxlv.onLoadComplete();
                            ma.jxadapter.notifyDataSetChanged();
                        }
                    } else if (type.equals("jr")) {
                        if (!ma.jrswip.isShown()) {

                        } else {
                            ma.jrswip.setRefreshing(false);
                        }
                        // Always asks for page 1 of 5 rows, and currNum is reset to 1.
                        currNum = 1;
                        JSONObject result = RoomApi.findMyJoinRooms(ma.userName, ma, "5", "1");
                        if (result != null) {
                            if (result.isNull("code") || (result.get("code").toString().equals("0"))) {

                            } else {
                                // On an error code the server's msg is shown and the list keeps
                                // its previous rows.
                                ToastCommom.createToastConfig().ToastShow(ma, result.getString("msg") + "");
                                return;
                            }
                            ma.jrlist.clear();
                            JSONArray ja = (JSONArray) result.get("rows");
                            for (int i = 0; i < ja.length(); i++) {
                                JSONObject obj = (JSONObject) ja.get(i);
                                // Each joined room becomes one map; fields here are read with get,
                                // so a missing key throws a JSONException, handled by the catch
                                // below, and rows added before it stay in the list.
                                Map<String, Object> map = new HashMap<String, Object>();
                                map.put("id", obj.get("id"));
                                map.put("roomId", obj.get("roomId"));
                                map.put("orderId", obj.get("orderId"));
                                map.put("image", obj.get("imagePath"));
                                map.put("roomName", obj.get("roomName"));
                                if (!obj.isNull("openStyle")) {
                                    map.put("openStyle", obj.get("openStyle"));
                                } else {
                                    map.put("openStyle", 0);
                                }
                                map.put("globalId", obj.get("globalId"));
                                // With neither nickName nor phone set, the map gets no nickName
                                // key.
                                if (!obj.isNull("nickName")) {
                                    map.put("nickName", "老师：" + obj.get("nickName"));
                                } else if (!obj.isNull("phone")) {
                                    map.put("nickName", "老师：" + obj.get("phone"));
                                }
                                // Level, count and end date are stored as display strings with
                                // their suffix or label prefix already applied.
                                map.put("level", obj.get("level") + "级");
                                map.put("count", "参加人数:" + obj.get("count"));
                                map.put("endDate", "有效期至:" + obj.get("endDate"));
                                ma.jrlist.add(map);
                            }
                            ma.jradapter.notifyDataSetChanged();


                            // Same end-of-data rule as jx with a page size of 5; here
                            // onLoadComplete is called only on a full page.
                            if (result.getJSONArray("rows").length() < 5) {
                                ma.jrlv.setLoadMoreListen(null);
                                ma.jrlv.setTextView();
                            } else {
                                // This listener, just reset to page 1, takes over load-more.
                                ma.jrlv.setLoadMoreListen(IndexListListener.this);
                                ma.jrlv.onLoadComplete();
                            }
                        }
                    }
                } catch (Exception e) {
                    ToastCommom.createToastConfig().ToastShowE(ma, "加载异常");
                    Log.e("MainActivity", String.valueOf(e.getMessage()));
                }

            }
        }, 2000);
    }

    @Override
    public void loadMore() {
        // The page number advances at call time, before the delayed request, so the first loadMore
        // after a refresh asks for page 2.
        currNum++;

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (type.equals("jx")) {
                        if (falg) {
                            JSONObject result = RoomApi.findAllRooms(ma, "8", currNum + "",userGid);
                            // Short-circuit: a null result skips getJSONArray, while a result
                            // without rows throws and is caught below. Load-more for jx does not
                            // look at code.
                            if (result != null && result.getJSONArray("rows").length() != 0) {
                                JSONArray rows = result.getJSONArray("rows");
                                Map<String, Object> map = new HashMap<String, Object>();
                                for (int i = 0; i < rows.length(); i++) {
                                    JSONObject jb = (JSONObject) rows.get(i);
                                    // Same two-per-map packing as onRefresh; rows are appended
                                    // after existing entries and each page starts a new map, so an
                                    // unpaired last row of the previous page stays alone.
                                    if (i % 2 == 0) {
                                        map = new HashMap<String, Object>();
                                        map.put("image", jb.has("imagePath") ? jb.get("imagePath") : "");
                                        map.put("title", jb.has("roomName") ? jb.get("roomName") : "");
                                        map.put("status", jb.has("status") ? jb.get("status") : "0");
                                        if (!jb.isNull("openStyle")) {
                                            map.put("openStyle", jb.get("openStyle"));
                                        } else {
                                            map.put("openStyle", 0);
                                        }
                                        map.put("globalId", jb.has("globalId") ? jb.get("globalId") : "");
                                        map.put("roomId", jb.has("id") ? jb.get("id") : "");
                                        map.put("count", jb.has("count") ? jb.getString("count") : "0");
                                        map.put("tag", jb.has("tag") ? jb.get("tag") : "");
                                        map.put("startTime", jb.has("startTime") ? jb.get("startTime") : "");
                                        map.put("level", jb.has("level") ? jb.getString("level") : "0");
                                        if (i + 1 == rows.length()) {
                                            ma.jxlist.add(map);
                                        }
                                    } else {
                                        map.put("image1", jb.has("imagePath") ? jb.get("imagePath") : "");
                                        map.put("title1", jb.has("roomName") ? jb.get("roomName") : "");
                                        map.put("status1", jb.has("status") ? jb.get("status") : "0");
                                        if (!jb.isNull("openStyle")) {
                                            map.put("openStyle1", jb.get("openStyle"));
                                        } else {
                                            map.put("openStyle1", 0);
                                        }
                                        map.put("globalId1", jb.has("globalId") ? jb.get("globalId") : "");
                                        map.put("roomId1", jb.has("id") ? jb.get("id") : "");
                                        map.put("count1", jb.has("count") ? jb.getString("count") : "0");
                                        map.put("tag1", jb.has("tag") ? jb.get("tag") : "");
                                        map.put("startTime1", jb.has("startTime") ? jb.get("startTime") : "");
                                        map.put("level1", jb.has("level") ? jb.getString("level") : "0");
                                        ma.jxlist.add(map);
                                    }

                                }

                                // A short page is still appended, then the flag is cleared so no
                                // further page is requested.
                                if (rows.length() < 8) {
                                    falg = false;
                                    ma.jxlv.setTextView();
                                }
                                ma.jxadapter.notifyDataSetChanged();
                            } else {
                                // A null or empty result ends jx paging without touching the list.
                                falg = false;
                                ma.jxlv.setTextView();
                            }
                            // Runs after either branch, so the footer's loading state always ends
                            // for a jx request.
                            ma.jxlv.onLoadComplete();
                            ma.jxadapter.notifyDataSetChanged();
                        }
                    } else if (type.equals("jr")) {
                        Log.e(TAG, "qidongshuaxin");
                        // Requests the page set by the increment at the top of loadMore, 5 rows
                        // per page.
                        JSONObject result = RoomApi.findMyJoinRooms(ma.userName, ma, "5", currNum + "");
                        if (result != null) {
                            if (result.isNull("code") || (result.get("code").toString().equals("0"))) {
                                if (result != null) {
                                    if (result.getJSONArray("rows").length() != 0) {
                                        JSONArray ja = (JSONArray) result.get("rows");
                                        for (int i = 0; i < ja.length(); i++) {
                                            JSONObject obj = (JSONObject) ja.get(i);
                                            Map<String, Object> map = new HashMap<String, Object>();
                                            map.put("id", obj.get("id"));
                                            map.put("roomId", obj.get("roomId"));
                                            map.put("orderId", obj.get("orderId"));
                                            map.put("image", obj.get("imagePath"));
                                            map.put("roomName", obj.get("roomName"));
                                            if (!obj.isNull("openStyle")) {
                                                map.put("openStyle", obj.get("openStyle"));
                                            } else {
                                                map.put("openStyle", 0);
                                            }
                                            map.put("globalId", obj.get("globalId"));
                                            if (!obj.isNull("nickName")) {
                                                map.put("nickName", "老师：" + obj.get("nickName"));
                                            } else if (!obj.isNull("phone")) {
                                                map.put("nickName", "老师：" + obj.get("phone"));
                                            }
                                            map.put("level", obj.get("level") + "级");
                                            map.put("count", "参加人数:" + obj.get("count"));
                                            map.put("endDate", "有效期至:" + obj.get("endDate"));
                                            ma.jrlist.add(map);
                                        }
                                        ma.jrlv.onLoadComplete();
                                        ma.jradapter.notifyDataSetChanged();
                                        // A short page is appended first, then paging ends by
                                        // detaching this listener.
                                        if (result.getJSONArray("rows").length() < 5) {
                                            ma.jrlv.setLoadMoreListen(null);
                                            ma.jrlv.setTextView();
                                        }
                                    } else {
                                        // An empty page detaches load-more and shows the end text
                                        // without calling onLoadComplete.
                                        ma.jrlv.setLoadMoreListen(null);
                                        ma.jrlv.setTextView();
                                    }
                                }
                            } else {
                                // On an error code the msg is shown and nothing is appended;
                                // load-more stays attached and currNum keeps its increment.
                                ToastCommom.createToastConfig().ToastShow(ma, result.getString("msg") + "");
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                    ToastCommom.createToastConfig().ToastShowE(ma, "加载异常");
                    Log.e("MainActivity", String.valueOf(e.getMessage()));
                }

            }
        }, 2000);
    }
}
