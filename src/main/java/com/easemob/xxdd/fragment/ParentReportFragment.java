/*
 * Shows a parent's learning report for one classroom as a vertical list. onCreateView builds a
 * RecyclerView with a ParentReportAdapter and immediately requests the report for the room given
 * to setData, so setData has to run before the view is created. The response's "rows" array is
 * parsed into LeanringParentData items for the adapter, and any failure becomes a toast. When the
 * host in mTag is a LearningReportFragment2, onResume restyles its toolbar with the room name, and
 * tapping an item that has a score opens a ReportInfoFragment through that host.
 */
package com.easemob.xxdd.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.easemob.xxdd.R;
import com.easemob.xxdd.adapter.ParentReportAdapter;
import com.easemob.xxdd.controller.Controller;
import com.easemob.xxdd.data.UserData;
import com.easemob.xxdd.model.data.LeanringParentData;
import com.easemob.xxdd.model.data.RoomInfoData2;
import com.easemob.xxdd.rx.http.CallBack;
import com.easemob.xxdd.util.ToastUtils;
import com.easemob.xxdd.view.RecycleViewDivider;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 家长学习报告
 */

public class ParentReportFragment extends BaseOprationFragmentV4 implements ParentReportAdapter.OnItemClick {

    /**
     * List of report entries, one row per LeanringParentData, separated by dividers.
     */
    private RecyclerView rlv;
    private ParentReportAdapter adapter;
    /**
     * Room whose report is shown; while null, no request is sent and the toolbar shows the
     * placeholder title.
     */
    private RoomInfoData2 roomInfoData2;

    @Override
    protected FragmentManager getAvailFragmentManager() {
        // Nested fragments of this screen are managed by its child fragment manager.
        return getChildFragmentManager();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Must be called before onCreateView, because RequsetReport runs there and reads this field
     * once.
     */
    public void setData(RoomInfoData2 roomInfoData2) {
        this.roomInfoData2 = roomInfoData2;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's XML layout params are not resolved against a
        // container.
        View v=inflater.inflate(R.layout.parent_report_layout,null);
        rlv= (RecyclerView) v.findViewById(R.id.rlv);
        adapter=new ParentReportAdapter(mActivity);
        // Draws a grayLight2 divider between rows.
        rlv.addItemDecoration(new RecycleViewDivider(mActivity,0,1,mActivity.getResources().getColor(R.color.grayLight2)));
        LinearLayoutManager layoutManager=new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rlv.setLayoutManager(layoutManager);
        rlv.setAdapter(adapter);
        // Taps on rows come back to itemClick.
        adapter.setClick(this);
        // The request runs on every view creation, so the list is fetched again whenever the view
        // is rebuilt.
        RequsetReport();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the host toolbar is put back into this screen's state each time
        // it shows.
        initTitle();
    }

    private void initTitle() {
        // Only a LearningReportFragment2 host is restyled: white title with the room name, or
        // "教室名称" when no room is set; the second title and both icons are hidden.
        if (mTag instanceof LearningReportFragment2) {
            ((LearningReportFragment2) mTag).getmToolbarTitle().setText(roomInfoData2 == null ? "教室名称" : roomInfoData2.roomName);
            ((LearningReportFragment2) mTag).getmToolbarTitle().setTextColor(mActivity.getResources().getColor(R.color.white));
            ((LearningReportFragment2) mTag).getmToolbarTitle().setVisibility(View.VISIBLE);
            ((LearningReportFragment2) mTag).getmToolbarTitle2().setVisibility(View.GONE);
            ((LearningReportFragment2) mTag).getmIv1().setVisibility(View.GONE);
            ((LearningReportFragment2) mTag).getmIv2().setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing when roomInfoData2 is null; the result arrives asynchronously through the
     * CallBack below.
     */
    void RequsetReport() {
        if (roomInfoData2 != null) {
            // roomId wins unless it is null or empty, in which case id is used; for example roomId
            // "" and id "42" sends "42". The user is identified by the current user's globalId.
            UserData.getReport(TextUtils.isEmpty(roomInfoData2.roomId) ? roomInfoData2.id : roomInfoData2.roomId, Controller.peekInstance().getmUserInfoController().getUserInfo().globalId, new CallBack<JsonElement>() {
                @Override
                public void onCallBack(JsonElement jsonElement) {
                    // The reply can arrive after the fragment has been detached, so UI work is
                    // skipped then.
                    if (!isAdded()) {
                        return;
                    }
                    if (jsonElement != null) {
                        // A reply that is not a JSON object falls through without any toast.
                        if (jsonElement.isJsonObject()) {
                            JsonObject jsonObject = jsonElement.getAsJsonObject();
                            if (jsonObject.has("rows")) {
                                JsonArray array = jsonObject.getAsJsonArray("rows");
                                try {
                                    // The rows are re-serialised through org.json before fastjson
                                    // maps them; a JSONException from that step becomes the "解析错误"
                                    // toast.
                                    JSONArray support = new JSONArray(array.toString());
                                    List<LeanringParentData> dataList = JSON.parseArray(support.toString(), LeanringParentData.class);
                                    if (adapter != null) {
                                        adapter.setData(dataList);
                                        adapter.notifyDataSetChanged();
                                    }
                                } catch (JSONException e) {
                                    onError("解析错误");
                                }
                            } else if (jsonObject.has("msg")) {
                                onError(jsonObject.get("msg").getAsString());
                            } else {
                                onError("未知错误");
                            }
                        }
                    } else {
                        onError("返回值为空");
                    }
                }

                @Override
                public void onError(String err) {
                    // Same detached-fragment guard as onCallBack, since the toast needs mActivity.
                    if (!isAdded()) {
                        return;
                    }
                    ToastUtils.getToastUtils().showToast(mActivity, err);
                }
            });
        }


    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void itemClick(LeanringParentData parentData) {
        // A scoreId of 0 is treated as not yet evaluated and only shows a toast; other ids open
        // the detail screen.
        if (parentData.scoreId != 0) {
            if (mTag instanceof LearningReportFragment2) {
                ReportInfoFragment reportInfoFragment = new ReportInfoFragment();
                // The detail screen gets user type 2 and the room plus the selected scoreId, and
                // the LearningReportFragment2 host displays it.
                reportInfoFragment.setUserType(2);
                reportInfoFragment.setRoomInfoData(roomInfoData2, parentData.scoreId);
                ((LearningReportFragment2) mTag).getReportInfo(reportInfoFragment);
            }
        } else {
            ToastUtils.getToastUtils().showToast(mActivity, "老师尚未评价该课时学情");
        }
    }
}
