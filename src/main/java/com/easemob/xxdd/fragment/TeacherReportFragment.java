/*
 * Shows one room's teacher learning reports as a vertical list and lets the user switch the month
 * through a calendar dialog. When the view is created, requestDate sets `date` to the current
 * year-month and asks the server for report dates. If the server returns dates, the first one
 * replaces the month. It then calls RequsetReport, which fills the adapter. hasReportFlag turns on
 * once that first lookup answers, and from then on onResume reloads the list, at most once per
 * second. setData must supply the room before the view is created, because initTitle, requestDate
 * and the calendar dialog read roomInfoData2 without a null check. Tapping a row builds a
 * ReportInfoFragment and hands it to the parent LearningReportFragment2.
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
import com.easemob.xxdd.adapter.TeacherReportAdapter;
import com.easemob.xxdd.data.UserData;
import com.easemob.xxdd.model.data.DataString;
import com.easemob.xxdd.model.data.LeanringTeacherData;
import com.easemob.xxdd.model.data.RoomInfoData2;
import com.easemob.xxdd.rx.http.CallBack;
import com.easemob.xxdd.util.ToastUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class TeacherReportFragment extends BaseOprationFragmentV4 implements TeacherReportAdapter.OnItemClick{

    public TeacherReportFragment() {
    }
    private RecyclerView mRlv;
    private TeacherReportAdapter adapter;
    private RoomInfoData2 roomInfoData2;
    private String date;
    /**
     * Stays false until requestDate's callback runs, so an onResume that comes before the first
     * lookup answers does not start a second report request.
     */
    private boolean hasReportFlag = false;//有无学情

    @Override
    protected FragmentManager getAvailFragmentManager() {
        // The child manager hosts the calendar dialog under this fragment instead of the activity.
        return getChildFragmentManager();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        initTitle();
        View view = inflater.inflate(R.layout.teacher_report_layout,null);
        // onTouch returns true, so touches on this view are consumed and do not fall through to
        // views stacked beneath it.
        view.setOnTouchListener(this);
        mRlv= (RecyclerView) view.findViewById(R.id.rlv);
        LinearLayoutManager layoutManager=new LinearLayoutManager(mActivity);

        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRlv.setLayoutManager(layoutManager);
        adapter=new TeacherReportAdapter(mActivity,this);

        mRlv.setAdapter(adapter);
        adapter.setClick(this);
        // Starts the month lookup, and that lookup in turn triggers the first report load.
        requestDate();

        return view;
    }

    /**
     * Loads report rows for `date` and this room. The room key is roomId, falling back to id when
     * roomId is empty; requestDate and the calendar dialog use the same rule. This does nothing
     * while roomInfoData2 is null. An empty rows list empties the list and shows a toast.
     */
    void RequsetReport(){
        if(roomInfoData2!=null){
            UserData.getReport(date, TextUtils.isEmpty(roomInfoData2.roomId)?roomInfoData2.id:roomInfoData2.roomId, "", new CallBack<JsonElement>() {
                @Override
                public void onCallBack(JsonElement jsonObject) {
                    if (!isAdded()) return;//防止碎片销毁
                    if (jsonObject != null) {
                        // A response that is not a JSON object (an array or a primitive) is
                        // dropped with no toast.
                        if (jsonObject.isJsonObject()) {
                            JsonObject jsonObject2 = jsonObject.getAsJsonObject();
                            if (jsonObject2.has("rows")) {
                                JsonArray array = jsonObject2.getAsJsonArray("rows");
                                try {
                                    // The Gson array is turned into text, checked by org.json's
                                    // JSONArray, then parsed by fastjson into row objects; a
                                    // JSONException from the org.json step shows the parse-error
                                    // toast.
                                    List<LeanringTeacherData> dataList = JSON.parseArray(new JSONArray(array.toString()).toString(), LeanringTeacherData.class);
                                    if (adapter != null) {
                                        adapter.setData(dataList);
                                        adapter.notifyDataSetChanged();
                                    }
                                    // The adapter has already been given the empty list at this
                                    // point, so old rows disappear before the toast appears.
                                    if (dataList.isEmpty()) {
                                        onError("暂无学情数据");
                                    }
                                } catch (JSONException e) {
                                    onError("解析错误");
                                }
                            } else if (jsonObject2.has("msg")) {
                                onError(jsonObject2.get("msg").getAsString());
                            } else {
                                onError("未知错误");
                            }
                        }
                    } else {
                        onError("返回值为空");
                    }
                }

                @Override
                public void onError(String error) {
                    if (!isAdded()) return;//防止碎片销毁
                    ToastUtils.getToastUtils().showToast(mActivity, error);
                }
            });
        }

    }

    @Override
    public boolean onBackPressed() {
        // Returning false leaves the back press to the host.
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    public void setData(RoomInfoData2 data2){
        this.roomInfoData2=data2;

    }

    @Override
    public void onResume() {
        super.onResume();
        initTitle();
        // Example: if the last load set time to 4500 ms and the fragment resumes at 5000 ms, the
        // gap is 500 < 1000 and nothing happens; a resume at 6000 ms reloads and sets time to
        // 6000.
        if(hasReportFlag){
            long currentTime = System.currentTimeMillis();
            if(time!=0){
                if ((currentTime - time) < 1000) {
                    return;
                }
            }
            time=currentTime;
            RequsetReport();
        }

    }

    /**
     * Time of the last reload started from onResume, in epoch milliseconds; 0 means none yet, so
     * the first allowed resume always loads.
     */
    long time=0;

    @Override
    public void onPause() {
        super.onPause();
    }
    /**
     * Rewrites the parent's shared toolbar every time: the room name as a white title with no
     * click action, the second title and second icon hidden, and the first icon turned into the
     * calendar button. Nothing changes unless mTag is a LearningReportFragment2.
     */
    void initTitle(){
        if (mTag instanceof LearningReportFragment2){
                ((LearningReportFragment2) mTag).getmToolbarTitle().setText(roomInfoData2.roomName);
                ((LearningReportFragment2) mTag).getmToolbarTitle().setVisibility(View.VISIBLE);
                ((LearningReportFragment2) mTag).getmToolbarTitle().setTextColor(mActivity.getResources().getColor(R.color.white));
                ((LearningReportFragment2) mTag).getmToolbarTitle().setOnClickListener(null);
                ((LearningReportFragment2) mTag).getmToolbarTitle2().setVisibility(View.GONE);
                ((LearningReportFragment2) mTag).getmIv1().setBackgroundResource(R.drawable.df_rl_icon);
                ((LearningReportFragment2) mTag).getmIv1().setVisibility(View.VISIBLE);
                ((LearningReportFragment2) mTag).getmIv2().setVisibility(View.GONE);
                ((LearningReportFragment2) mTag).getmIv1().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        createReportCalendarDialog();
                    }
                });
        }
    }
    private void requestDate() {
        long currentTime = System.currentTimeMillis();
        Date date = new Date(currentTime);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM");
        // Sets the year-month default that stays in use if the server gives no date or fails.
        this.date = simpleDateFormat.format(date);
        UserData.getReportDate(this.date,TextUtils.isEmpty(roomInfoData2.roomId)?roomInfoData2.id:roomInfoData2.roomId, new CallBack<JsonElement>() {
            @Override
            public void onCallBack(JsonElement jsonObject) {
                if (isAdded()) {
                    hasReportFlag=true;
                    if (jsonObject != null) {
                        if (jsonObject.isJsonObject()) {
                            JsonObject jsonObject2 = jsonObject.getAsJsonObject();
                            // A code of 0 with no "body" field leaves the list unloaded, with no
                            // toast.
                            if (jsonObject2.has("code") && jsonObject2.get("code").getAsInt() == 0) {
                                if (jsonObject2.has("body")) {
                                    JsonArray jsonArray = jsonObject2.getAsJsonArray("body");
                                    try {
                                        List<DataString> list = JSON.parseArray(new JSONArray(jsonArray.toString()).toString(), DataString.class);
                                        if(list.size()>0){
                                            // Only the first returned entry is used; an empty body
                                            // keeps the current month.
                                            TeacherReportFragment.this.date = list.get(0).date;
                                        }
                                        RequsetReport();
                                    } catch (Exception e) {
                                        onError("解析错误");
                                    }
                                }
                            } else if (jsonObject2.has("msg")) {
                                onError(jsonObject2.get("msg").getAsString());
                            } else {
                                onError("未知错误");
                            }
                        }
                    } else {
                        onError("返回值为空");
                    }
                }
            }
            @Override
            public void onError(String error) {
                // Even after an error, the flag is set and reports are loaded for the current
                // month, so the list still fills when the date lookup fails.
                if (isAdded()) {
                    ToastUtils.getToastUtils().showToast(mActivity, error);
                    hasReportFlag=true;
                    RequsetReport();
                }
            }
        });
    }
    private void createReportCalendarDialog() {
        ReportCalendarDialogFragment dialogFragment = new ReportCalendarDialogFragment();
        dialogFragment.setRoomId(TextUtils.isEmpty(roomInfoData2.roomId)?roomInfoData2.id:roomInfoData2.roomId);
        // The target fragment is what lets the dialog reach back to this fragment.
        dialogFragment.setTargetFragment(this, 0);
        // The "dialog" tag goes into the child manager returned by getAvailFragmentManager.
        dialogFragment.show(getAvailFragmentManager(), "dialog");
    }

    /**
     * Takes a date from outside, overwrites `date`, and reloads. Because hasReportFlag is not
     * checked here, this reload can happen before the first lookup has finished.
     */
    public void getReort(String dates){
        date=dates;
        RequsetReport();

    }

    @Override
    public void itemClick(LeanringTeacherData data) {
        if(mTag instanceof LearningReportFragment2){
            ReportInfoFragment fragment=new ReportInfoFragment();
            // The room and the tapped row go into the detail fragment; the parent decides how to
            // show it.
            fragment.setUserType(1);//老师
            fragment.setRoomInfoData(roomInfoData2,data);
            ((LearningReportFragment2) mTag).getReportInfo(fragment);
        }
    }
}
