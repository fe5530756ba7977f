/*
 * Shows a two-column grid of rooms fetched page by page from one of two server lists, chosen by
 * tag, and lets the user open a room or cancel its entry. onResume, the no-data fragment's
 * callback and a successful cancel all go through onRefresh, which clears the shared list, resets
 * paging and calls getRoomData. Each accepted reply appends its rows to list, records totalPage
 * and sets nowPage from the server's pageNo. requestGen ties each reply to the refresh that sent
 * it. After a load, checkShowHideNodata places a RefreshNodataFragment in R.id.refresh_nodata when
 * the list is empty and removes it otherwise.
 */
package com.easemob.xxdd.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.ViewBaseActivity;
import com.easemob.xxdd.adapter.FollowAdapter;
import com.easemob.xxdd.controller.Controller;
import com.easemob.xxdd.data.AssociatedData;
import com.easemob.xxdd.data.RoomData;
import com.easemob.xxdd.interfacelist.ChildItemClick;
import com.easemob.xxdd.model.data.RoomInfoData2;
import com.easemob.xxdd.rx.http.CallBack;
import com.easemob.xxdd.util.ToastUtils;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FollowFragmentGongxue extends BaseOprationFragmentV4 implements
        AdapterView.OnItemClickListener, ChildItemClick, RefreshNodataFragment.RefreshListener {
    /**
     * Rows from every page loaded since the last refresh; the same list object is handed to the
     * adapter on each reply and is cleared on refresh, onDetach and onDestroyView.
     */
    private List<RoomInfoData2> list = new ArrayList<>();
    private GridView mGv;
    private FollowAdapter mAdapter;
    // 1 收藏教室   2预约教室
    private int tag;
    /**
     * -1 means no reply has set it yet, so the first request is never blocked by the page check;
     * otherwise it holds the server's totalPages.
     */
    private int totalPage = -1;
    /**
     * Next page to request, starting at 1; a reply sets it to the server's pageNo plus one, so
     * pageNo 1 gives 2.
     */
    private int nowPage = 1;
    /**
     * Bumped on every refresh, so replies to requests sent before it are dropped.
     */
    private int requestGen = 0;

    /**
     * The child manager keeps the no-data fragment inside this fragment's own view.
     */
    @Override
    protected FragmentManager getAvailFragmentManager() {
        return getChildFragmentManager();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Read when the adapter is built in onCreateView and on every getRoomData call; a value other
     * than 1 or 2 makes getRoomData send nothing.
     */
    public void SetTag(int tag) {
        this.tag = tag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_follow_layout, null);
        mGv = (GridView) view.findViewById(R.id.my_follow_gv);
        mGv.setNumColumns(2);
        mGv.setOnItemClickListener(this);
        // This fragment is registered as the adapter's ChildItemClick listener, the interface that
        // declares cancleClick.
        mAdapter = new FollowAdapter(tag, this);
        mAdapter.setChildListen(this);
        mGv.setAdapter(mAdapter);
        return view;
    }

    /**
     * Asks the activity's MyInfoFragment, if present, added and of that type, to refresh its
     * status; it runs from onDestroyView.
     */
    private void refrshMyInfo() {
        Fragment fragment = ((ViewBaseActivity) mActivity).findFragmentForMainGX("MyInfoFragment");
        if (fragment != null && fragment.isAdded() && fragment instanceof MyInfoFragment) {
            ((MyInfoFragment) fragment).refalshInfoStatus();
        }
    }

    /**
     * The generation is bumped before the list is cleared, so a reply still in flight is dropped
     * instead of appending to the new list; notifying empties the grid at once, then paging is
     * reset and page 1 requested.
     */
    public void onRefresh() {
        refreshHandler.removeCallbacksAndMessages(null);
        requestGen++;
        list.clear();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        totalPage = -1;
        nowPage = 1;
        getRoomData();
    }

    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that built the fragment; what 3 re-runs onRefresh and any other value is ignored.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    onRefresh();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Needs a logged-in user with a non-empty globalId, else it shows the weak-network toast. A
     * request is sent only while totalPage is -1 or not below nowPage: with totalPages 3 and
     * nowPage 4 nothing is sent and the no-data state and toast show instead.
     */
    private void getRoomData() {
        if (Controller.peekInstance().getmUserInfoController().getLoginState() && TextUtils.isEmpty(Controller.peekInstance().getmUserInfoController().getUserInfo().globalId) == false) {
            if (totalPage == -1 || totalPage >= nowPage) {
                // Captured so the callback can tell whether a refresh happened after this request
                // was sent.
                final int gen = requestGen;
                if (tag == 1) {
                    RoomData.getMyFolloWRoom("20", "" + nowPage,
                            Controller.peekInstance().getmUserInfoController().getUserInfo().globalId, new CallBack<JsonElement>() {
                                @Override
                                public void onCallBack(JsonElement jsonElement) {
                                    // A refresh since sending means these rows belong to a cleared
                                    // list, so the reply is ignored entirely.
                                    if (gen != requestGen) {
                                        return;
                                    }
                                    try {
                                        JSONObject json = new JSONObject(jsonElement.toString());
                                        if (json != null) {
                                            // Success is a missing or null code, or one whose text
                                            // is "0", so both numeric 0 and string "0" pass.
                                            if (json.isNull("code") || json.get("code").toString().equals("0")) {
                                                if (json.has("totalPages")) {
                                                    totalPage = json.getInt("totalPages");
                                                }
                                                if (json.has("pageNo")) {
                                                    nowPage = json.getInt("pageNo") + 1;
                                                }
                                                if (json.has("rows")) {
                                                    // fastjson parses the rows text into room objects,
                                                    // which are appended after rows from earlier pages.
                                                    List<RoomInfoData2> l = JSON.parseArray(json.getString("rows"), RoomInfoData2.class);
                                                    list.addAll(l);
                                                    if (mAdapter != null) {
                                                        mAdapter.setData(list);
                                                        mAdapter.setTag(tag);
                                                        mAdapter.notifyDataSetChanged();
                                                    }
                                                }
                                            } else {
                                                // onError already runs the no-data check and the
                                                // toast, so the return skips the second check below.
                                                onError("没有数据啦！");
                                                return;
                                            }
                                        } else {
                                            onError("");
                                            return;
                                        }
                                        // Runs after the rows are added, so a page with rows hides
                                        // the no-data fragment.
                                        checkShowHideNodata();
                                    } catch (Exception e) {
                                        // A parse failure leaves the list as it was and only
                                        // updates the no-data state, without a toast.
                                        checkShowHideNodata();
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(String message) {
                                    checkShowHideNodata();
                                    // isToast is isAdded, so no toast is shown once the fragment
                                    // has left its activity.
                                    if (isToast()) {
                                        ToastUtils.getToastUtils().showToast(mActivity,
                                                message);
                                    }
                                }
                            });
                } else if (tag == 2) {
                    // This request takes globalId first and the page as an int, and its reply
                    // nests totalPages, pageNo and rows inside a body object.
                    RoomData.findAppointmentforInfo(Controller.peekInstance().getmUserInfoController().getUserInfo().globalId,
                            nowPage, 20, new CallBack<JsonElement>() {
                                @Override
                                public void onCallBack(JsonElement jsonElement) {
                                    if (gen != requestGen) {
                                        return;
                                    }
                                    try {
                                        JSONObject json = new JSONObject(jsonElement.toString());
                                        if (json != null) {
                                            if (json.isNull("code") || json.get("code").toString().equals("0")) {
                                                // Without a body nothing is appended, but the
                                                // no-data check below still runs.
                                                if (json.has("body")) {
                                                    JSONObject body = json.getJSONObject("body");
                                                    if (body.has("totalPages")) {
                                                        totalPage = body.getInt("totalPages");
                                                    }
                                                    if (body.has("pageNo")) {
                                                        nowPage = body.getInt("pageNo") + 1;
                                                    }
                                                    if (body.has("rows")) {
                                                        List<RoomInfoData2> l = JSON.parseArray(body.getString("rows"
                                                        ), RoomInfoData2.class);
                                                        list.addAll(l);
                                                        if (mAdapter != null) {
                                                            mAdapter.setData(list);
                                                            mAdapter.setTag(tag);
                                                            mAdapter.notifyDataSetChanged();
                                                        }
                                                    }
                                                }
                                            } else {
                                                onError("没有数据啦！");
                                                return;
                                            }
                                        } else {
                                            onError("");
                                            return;
                                        }
                                        checkShowHideNodata();
                                    } catch (Exception e) {
                                        checkShowHideNodata();
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(String message) {
                                    checkShowHideNodata();
                                    if (isToast()) {
                                        ToastUtils.getToastUtils().showToast(mActivity,
                                                message);
                                    }
                                }
                            });
                }
            } else {
                // All known pages are loaded, so the grid's empty or filled state is refreshed and
                // the no-data toast shown.
                checkShowHideNodata();
                if (isToast()) {
                    ToastUtils.getToastUtils().showToast(mActivity,
                            "没有数据啦！");
                }
            }
        } else {
            // The no-data fragment is not touched on this path.
            ToastUtils.getToastUtils().showToast(mActivity,
                    "网络信号较差");

        }
    }

    /**
     * An empty list shows the no-data fragment; any rows remove it.
     */
    private void checkShowHideNodata() {
        if (list == null || list.size() == 0) {
            showNodataFragment();
        } else {
            hideNodataFragment();
        }
    }

    private void showNodataFragment() {
        // Adding only when the slot is empty keeps repeated empty results from stacking fragments;
        // passing this as listener routes its refresh back to refreshNodata.
        if (getAvailFragmentManager().findFragmentById(R.id.refresh_nodata) == null) {
            replace(RefreshNodataFragment.newInstance(this), R.id.refresh_nodata);
        }
    }

    private void hideNodataFragment() {
        Fragment fragment = getAvailFragmentManager().findFragmentById(R.id.refresh_nodata);
        if (fragment != null) {
            remove(fragment);
        }
    }

    /**
     * Every resume reloads from page 1.
     */
    @Override
    public void onResume() {
        super.onResume();
        onRefresh();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        list.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        refrshMyInfo();
        // Clears rows after refrshMyInfo has been asked to update.
        list.clear();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter is taken from the parent view, which is the FollowAdapter set in
        // onCreateView; a null item is ignored.
        FollowAdapter ad = (FollowAdapter) parent.getAdapter();
        if (ad.getItem(position) != null) {
            enterRoom(ad.getItem(position));
        }
    }

    private void enterRoom(RoomInfoData2 data) {
        if (data != null) {
            // Items tagged "打点课" go to gotoSpace and all others to enterRoom; both use roomId,
            // falling back to id when roomId is empty.
            if (data.tag.equals("打点课")) {
                ((ViewBaseActivity) mActivity).gotoSpace(TextUtils.isEmpty(data.roomId) ? data.id : data.roomId);
            } else {
                ((ViewBaseActivity) mActivity).enterRoom(TextUtils.isEmpty(data.roomId) ? data.id : data.roomId);
            }
        }
    }

    /**
     * This overload always goes to gotoSpace.
     */
    protected void enterRoom(String room_id) {
        ((ViewBaseActivity) mActivity).gotoSpace(room_id);
    }

    /**
     * For tag 1 the room's association is deleted, for tag 2 the appointment is sent with false;
     * any other tag sends nothing. A successful reply calls onRefresh, reloading from page 1.
     */
    @Override
    public void cancleClick(String room_id) {
        try {
            if (tag == 1) {
                AssociatedData.deleteRoomAssociated(Controller.peekInstance().getmUserInfoController().getUserInfo().globalId
                        , "" + room_id, new CallBack<JsonElement>() {
                            @Override
                            public void onCallBack(JsonElement jsonElement) {
                                if (jsonElement != null) {
                                    try {
                                        JSONObject json = new JSONObject(jsonElement.toString());
                                        // Here success is a missing or null code or one equal to 0
                                        // as an int.
                                        if (json != null && (json.isNull("code") || json.getInt("code") == 0)) {
                                            if (isToast()) {
                                                ToastUtils.getToastUtils().showToast(mActivity, "取消成功");
                                            }
                                            onRefresh();
                                        } else {
                                            if (isToast()) {
                                                ToastUtils.getToastUtils().showToast(mActivity, "取消失败");
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            // Request errors are not reported to the user.
                            @Override
                            public void onError(String message) {

                            }
                        }
                );
            } else if (tag == 2) {
                RoomData.apptionment("" + room_id, Controller.peekInstance().getmUserInfoController().getUserInfo().globalId
                        , false, new CallBack<JsonElement>() {

                            @Override
                            public void onCallBack(JsonElement jsonElement) {
                                if (jsonElement != null) {
                                    try {
                                        JSONObject json = new JSONObject(jsonElement.toString());
                                        // Here success needs a code that is present and reads "0";
                                        // otherwise the server's msg is toasted when it has one.
                                        if (json != null && json.has("code") && "0".equals(json.getString("code"))) {
                                            onRefresh();
                                            if (isToast()) {
                                                ToastUtils.getToastUtils().showToast(mActivity, "取消成功");
                                            }
                                        } else {
                                            if (json != null && json.has("msg")) {
                                                if (isToast()) {
                                                    ToastUtils.getToastUtils().showToast(mActivity, json.getString("msg"));
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onError(String message) {

                            }
                        });
            }
        } catch (Exception e) {
            // Only catches exceptions thrown while the request is being set up, not those in the
            // callbacks.
            e.getMessage();
        }
    }

    /**
     * Callbacks may arrive after the fragment is detached; toasts are shown only while it is
     * added.
     */
    public boolean isToast() {
        return isAdded();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every touch is reported as handled.
        return true;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Called by the RefreshNodataFragment placed in showNodataFragment.
     */
    @Override
    public void refreshNodata() {
        onRefresh();
    }
}
