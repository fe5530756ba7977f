/*
 * Shows a two-column grid of rooms loaded eight per page: rooms the user follows when tag is 1,
 * and the user's appointments when tag is 2. onRefresh clears the list, resets paging, bumps
 * requestGeneration and asks getRoomData for the first page. It then schedules itself again after
 * 120 seconds through refreshHandler; onResume starts that cycle and onPause clears it. Scrolling
 * to the last cell asks for the next page, guarded by the loading flag and the totalPage/nowPage
 * pair. The target MyFollowFragment2 receives pull-to-refresh enabling and stop calls, and its
 * visibility decides whether any toast is shown.
 */
package com.easemob.xxdd.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.easemob.xxdd.PublicApplication;
import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.MainActivity2;
import com.easemob.xxdd.activity.RoomMainActivity;
import com.easemob.xxdd.adapter.FollowAdapter;
import com.easemob.xxdd.data.AssociatedData;
import com.easemob.xxdd.data.RoomData;
import com.easemob.xxdd.interfacelist.ChildItemClick;
import com.easemob.xxdd.model.data.RoomInfoData2;
import com.easemob.xxdd.model.data.UserFootPrintData;
import com.easemob.xxdd.rx.http.CallBack;
import com.easemob.xxdd.util.ToastUtils;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FollowFragment extends BaseOprationFragmentV4 implements
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener,ChildItemClick {
    /**
     * Accumulates rows across pages and is emptied only by onRefresh; the adapter is handed this
     * same list on every page.
     */
    private List<RoomInfoData2> list = new ArrayList<RoomInfoData2>();
    private GridView mGv;
    private FollowAdapter mAdapter;
    private MainActivity2 mActivity;
    private MyFollowFragment2 mTag;
    /**
     * 1 selects followed rooms and 2 appointments; any other value makes getRoomData and
     * cancleClick issue no request, so the grid stays empty.
     */
    private int tag;// 区分是我的关注还是预约
    /**
     * -1 means the page count is not yet known, so the end-of-data check in getRoomData is skipped
     * until a response supplies totalPages.
     */
    private int totalPage = -1;
    /**
     * Page number to request next, rebuilt from the server's pageNo plus one after each successful
     * page.
     */
    private int nowPage = 1;
    private String globalId;
    private int scrollState;
    /**
     * Set while a page request is in flight so that repeated scroll events cannot send a second
     * one.
     */
    private boolean loading;
    /**
     * Raised by each onRefresh; callbacks compare it to the value captured at request time so a
     * page answering an older refresh is not appended to the cleared list.
     */
    private int requestGeneration;


    @Override
    protected FragmentManager getAvailFragmentManager() {
        return getChildFragmentManager();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Attaching to any activity other than MainActivity2 throws ClassCastException here.
        mActivity = (MainActivity2) activity;
        // The target fragment must be a MyFollowFragment2 set before attach, because scrolling,
        // loading and toasts all call into it.
        mTag = (MyFollowFragment2) getTargetFragment();
        // An absent entry yields an empty string, which is still sent as the user id in every
        // request.
        globalId = mActivity.getSharedPreferences("userinfo",
                0).getString("globalId", "");
    }

    /**
     * Must be called before onCreateView, because the adapter is built with the tag there; a later
     * change affects loading and cancelling but not the adapter.
     */
    public void SetTag(int tag) {
        this.tag = tag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_follow_layout, null);
        mGv = (GridView) view.findViewById(R.id.my_follow_gv);
        mGv.setOnScrollListener(this);
        mGv.setNumColumns(2);
        mGv.setOnItemClickListener(this);
        // The adapter receives the tag once and reports cancel taps back through cancleClick.
        mAdapter = new FollowAdapter(tag);
        mAdapter.setChildListen(this);
        mGv.setAdapter(mAdapter);
        return view;
    }


    public void onRefresh() {    //刷新数据
        // Dropping the pending message first keeps at most one scheduled refresh, even when a
        // cancel triggers onRefresh early.
        refreshHandler.removeCallbacksAndMessages(null);
        list.clear();
        if (null != mAdapter) {
            mAdapter.notifyDataSetChanged();
        }
        totalPage = -1;
        nowPage = 1;
        requestGeneration++;
        // Cleared so the new first-page request is not blocked by an older one still in flight;
        // that older reply will be discarded by the generation check.
        loading = false;
        getRoomData();
        // Reloads from page 1 every two minutes for as long as the fragment stays resumed.
        refreshHandler.sendEmptyMessageDelayed(3,120000);
    }

    Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 3 is the only one sent, and only by onRefresh, so this forms the periodic
            // refresh loop.
            if (msg.what == 3) {
                onRefresh();
            }
        }
    };

    /**
     * 滚动改变
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Pull-to-refresh is enabled only when the first cell is at position 0 with its top flush
        // at 0, or when there is no such child; any other scroll position disables it.
        View c = view.getChildAt(firstVisibleItem);
        if (firstVisibleItem == 0 && (c == null || c.getTop() == 0)) {
            // 已经滚动到最上面了
            mTag.setRefreshEnabled(true);
        } else {
            mTag.setRefreshEnabled(false);
        }
    }

    /**
     * 监听当前拉动状态
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Every scroll state change while the last cell is visible requests the next page;
        // duplicates are absorbed by the loading flag and the page limit in getRoomData.
        if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
            getRoomData();
        }
    }

    private void getRoomData() {
        try {
            // Example: after a reply with pageNo 3 and totalPages 3, nowPage is 4, so 3 < 4 and
            // the call only stops refreshing and shows the no-more-data toast.
            if (totalPage != -1 && (totalPage < nowPage)) {
                mTag.stopRefreshing();
                if (isToast()) {
                    ToastUtils.getToastUtils().showToast(mActivity, "没有数据啦！");
                }
                return;
            }
            if (loading) {
                return;
            }
            // Captured so the callbacks can tell whether an onRefresh happened while this request
            // was pending.
            final int generation = requestGeneration;
            if (tag == 1) {
                loading = true;
                // Page size and page number are sent as strings here, and the paging fields come
                // back at the top level of the reply.
                RoomData.getMyFolloWRoom("8", nowPage + "", globalId,
                        new CallBack<JsonElement>() {
                            @Override
                            public void onCallBack(JsonElement t) {
                                if (generation != requestGeneration) {
                                    return;
                                }
                                loading = false;
                                try {
                                    JSONObject mUserMainResult = new JSONObject(
                                            t.toString());
                                    if (mUserMainResult == null) {
                                        mTag.stopRefreshing();
                                        return;
                                    }
                                    // A missing or null code, or a code of "0", counts as success;
                                    // anything else ends loading with the no-more-data toast.
                                    if (mUserMainResult.isNull("code")
                                            || mUserMainResult.get("code")
                                            .toString().equals("0")) {
                                        if (mUserMainResult.has("totalPages")) {
                                            totalPage = mUserMainResult
                                                    .getInt("totalPages");
                                        }
                                        if (mUserMainResult.has("pageNo")) {
                                            nowPage = mUserMainResult
                                                    .getInt("pageNo");
                                            // The next request asks for the page after the one the
                                            // server says it returned, not simply the previous
                                            // nowPage plus one.
                                            nowPage++;
                                        }
                                        if (mUserMainResult.has("rows")) {
                                            // Rows are appended, so the grid grows page by page
                                            // until onRefresh clears the list.
                                            List<RoomInfoData2> roomInfoData2s = JSON.parseArray(mUserMainResult.getString("rows"), RoomInfoData2.class);
                                            list.addAll(roomInfoData2s);
                                            if (mAdapter != null) {
                                                mAdapter.setData(list);
                                                mAdapter.notifyDataSetChanged();
                                            }
                                        }
                                    } else {
                                        if (isToast()) {
                                            ToastUtils.getToastUtils()
                                                    .showToast(mActivity,
                                                            "没有数据啦！");
                                        }
                                        mTag.stopRefreshing();
                                        return;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(String msg) {
                                // Only the current generation may clear the flag; otherwise a late
                                // failure from before a refresh would unblock a newer request
                                // still in flight.
                                if (generation == requestGeneration) {
                                    loading = false;
                                }
                            }
                        }
                );
            } else if (tag == 2) {
                loading = true;
                // This endpoint takes the user id first and numeric page and size, and wraps its
                // paging fields in a body object.
                RoomData.findAppointmentforInfo(globalId, nowPage, 8, new CallBack<JsonElement>() {
                    @Override
                    public void onCallBack(JsonElement t) {
                        if (generation != requestGeneration) {
                            return;
                        }
                        loading = false;
                        try {
                            JSONObject mUserMainResult = new JSONObject(
                                    t.toString());
                            if (mUserMainResult == null) {
                                mTag.stopRefreshing();
                                return;
                            }
                            if (mUserMainResult.isNull("code")
                                    || mUserMainResult.get("code")
                                    .toString().equals("0")) {
                                // A successful reply without body adds nothing and leaves paging
                                // unchanged.
                                if (mUserMainResult.has("body")) {
                                    JSONObject bodyObject = mUserMainResult.getJSONObject("body");
                                    if (bodyObject.has("totalPages")) {
                                        totalPage = bodyObject.getInt("totalPages");
                                    }
                                    if (bodyObject.has("pageNo")) {
                                        nowPage = bodyObject.getInt("pageNo");
                                        nowPage++;
                                    }
                                    if (bodyObject.has("rows")) {
                                        List<RoomInfoData2> roomInfoData2s = JSON.parseArray(bodyObject.getString("rows"), RoomInfoData2.class);
                                        list.addAll(roomInfoData2s);
                                        if (mAdapter != null) {
                                            mAdapter.setData(list);
                                            mAdapter.notifyDataSetChanged();
                                        }
                                    }
                                }
                            } else {
                                if (isToast()) {
                                    ToastUtils.getToastUtils()
                                            .showToast(mActivity,
                                                    "没有数据啦！");
                                }
                                mTag.stopRefreshing();
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        if (generation == requestGeneration) {
                            loading = false;
                        }
                    }
                });
            }
            // Runs as soon as the request is issued, before any reply arrives, so the
            // pull-to-refresh indicator stops right away.
            mTag.stopRefreshing();
        } catch (Exception e) {
            // A failure while issuing the request clears loading so that later scrolls can try
            // again.
            loading = false;
            mTag.stopRefreshing();
            e.getMessage();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to this fragment reloads from page 1 and restarts the two-minute cycle.
        onRefresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the timer is stopped; replies to requests already sent still update the list.
        refreshHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onBackPressed() {
        // Back presses are never consumed here.
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (((FollowAdapter) parent.getAdapter())
                .getItem(position) != null) {
            // Opens the room by the id field of the tapped row.
            enterRoom(((FollowAdapter) parent.getAdapter()).getItem(position).id);
        }
    }

    /**
     * @function：通过roomId获取房间信息
     */
    protected void enterRoom(final String roomId) {
        // The room lookup must succeed before the room screen opens; the whole reply is parsed
        // into UserFootPrintData and sent along as an extra.
        RoomData.findRoomByRoomId(roomId, new CallBack<JsonElement>() {
            @Override
            public void onCallBack(JsonElement roomData) {
                if (roomData != null) {
                    try {
                        JSONObject mRoomMainResult = new JSONObject(roomData.toString());
                        if (mRoomMainResult.isNull("code")
                                || mRoomMainResult.get("code").toString().equals("0")) {
                            if (mRoomMainResult != null) {
                                try {
                                    UserFootPrintData footdata = JSON
                                            .parseObject(mRoomMainResult + "",
                                                    UserFootPrintData.class);
                                    // A reply without openStyle throws here, which the inner catch
                                    // turns into the room data error toast instead of opening the
                                    // room.
                                    footdata.openstly = mRoomMainResult.getString("openStyle");
                                    Intent intent = new Intent();
                                    intent.setClass(
                                            PublicApplication.getInstance(),
                                            RoomMainActivity.class);
                                    // The user id is read again from the application's preferences
                                    // rather than taken from globalId.
                                    intent.putExtra("roomId", roomId);
                                    intent.putExtra(
                                            "userId",
                                            PublicApplication
                                                    .getInstance()
                                                    .getSharedPreferences(
                                                            "userinfo",
                                                            0)
                                                    .getString("globalId", ""));
                                    intent.putExtra("openSource", "");
                                    intent.putExtra("UserFootPrintData", footdata);
                                    // Started through the host activity with request code 117, so
                                    // the result is delivered to MainActivity2 rather than to this
                                    // fragment.
                                    mActivity.startActivityForResult(intent,
                                            117);
                                } catch (Exception e){
                                    if (isToast()) {
                                        ToastUtils.getToastUtils().showToast(mActivity, "房间数据异常");
                                    }
                                }
                            }
                        } else {
                            // A failing code shows the server's msg; a reply without msg throws
                            // and is only printed by the outer catch.
                            if (isToast()) {
                                ToastUtils.getToastUtils().showToast(
                                        FollowFragment.this.mActivity,
                                        mRoomMainResult.getString("msg"));
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Network errors are ignored, so a failed lookup opens nothing and shows nothing.
            @Override
            public void onError(String msg) {

            }
        });
    }

    /**
     * @function：取消关注房间(sid)  or 取消预约
     */
    @Override
    public void cancleClick(final String sid) {
        try {
            if (tag == 1) {
                AssociatedData.deleteRoomAssociated(globalId, "" + sid, new CallBack<JsonElement>() {
                    @Override
                    public void onCallBack(JsonElement t) {
                        if (t != null) {
                            try {
                                JSONObject aa = new JSONObject(t.toString());
                                if (aa != null) {
                                    // Success needs code to be null or the integer 0; a
                                    // non-numeric code throws JSONException, which is only
                                    // printed.
                                    if (aa.isNull("code") || aa.getInt("code") == 0) {
                                        if (isToast()) {
                                            ToastUtils.getToastUtils().showToast(mActivity, "取消成功");
                                        }
                                        // Reloading from page 1 removes the cancelled room from
                                        // the grid and restarts the refresh timer.
                                        onRefresh();
                                    } else {
                                        if (isToast()) {
                                            ToastUtils.getToastUtils().showToast(mActivity, "取消失败");
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(String msg) {

                    }
                });
            } else if (tag == 2) {
                // The false flag is what this call passes for the cancel-appointment case.
                RoomData.apptionment("" + sid, globalId, false, new CallBack<JsonElement>() {
                    @Override
                    public void onCallBack(JsonElement jsonObject) {
                        if (jsonObject != null) {
                            try {
                                JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
                                // Unlike the follow branch, success here requires code to be
                                // present and equal to "0"; a missing code falls through to the
                                // msg toast.
                                if (jsonObject1 != null && jsonObject1.has("code") && "0".equals(jsonObject1.getString("code"))) {
                                    onRefresh();
                                    if (isToast()) {
                                        ToastUtils.getToastUtils().showToast(mActivity, "取消成功");
                                    }
                                } else if (jsonObject1 != null && jsonObject1.has("msg")) {
                                    if (isToast()) {
                                        ToastUtils.getToastUtils().showToast(mActivity, jsonObject1.getString("msg"));
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(String msg) {

                    }
                });
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }


    /**
     * @function：判断是否提示
     */
    public boolean isToast() {
        // Toasts are shown only while the target MyFollowFragment2 is visible, which keeps
        // background loads and refreshes silent.
        return mTag.isVisible();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Reports every touch passed to this listener as handled.
        return true;
    }

}
