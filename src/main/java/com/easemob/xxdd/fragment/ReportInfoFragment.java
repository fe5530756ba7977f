/*
 * Shows a lesson report made of four star-rated categories and a text comment, in one of two modes
 * chosen by type: type 2 is a read-only view for the student, and any other value is the teacher's
 * editing form. The setters must run before onCreateView, because the adapter, the view visibility
 * and the first request all read type, data, scoreId and gId there. In read mode,
 * requestReportInfo fetches the report and initView fills the text and star rows through
 * creatStart. In edit mode, requestLastReportInfo fetches the student's previous report to prefill
 * the form, Click records star taps, and the toolbar icon set up in initTitle posts the result
 * through requestSendReportInfo. The shared list holds the rows, which sending reads by index 0 to
 * 3.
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
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.easemob.xxdd.R;
import com.easemob.xxdd.adapter.ReportInfoAdapter;
import com.easemob.xxdd.controller.Controller;
import com.easemob.xxdd.data.UserData;
import com.easemob.xxdd.model.data.LeanringTeacherData;
import com.easemob.xxdd.model.data.ReportInfoData;
import com.easemob.xxdd.model.data.ReportStarData;
import com.easemob.xxdd.model.data.RoomInfoData2;
import com.easemob.xxdd.rx.http.CallBack;
import com.easemob.xxdd.util.ToastUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportInfoFragment extends BaseOprationFragmentV4 implements ReportInfoAdapter.OnClick {


    /**
     * Only the value 2 is tested anywhere, so any other value, including the default 0, takes the
     * teacher path.
     */
    private int type;//1 为教师评课  2为学生点击进入
    private ScrollView mTvs;
    private TextView tv2;
    private EditText et;
    private RecyclerView mRlv;
    private ReportInfoAdapter reportInfoAdapter;
    RoomInfoData2 data;
    LeanringTeacherData data1;
    /**
     * A value of 0 is sent as an empty plan id.
     */
    int scoreId = 0;
    /**
     * Stays empty unless the student overload of setRoomInfoData runs; it is used as the student
     * id for the previous-report lookup and as the global id when sending.
     */
    String gId = "";
    private String studentName;

    @Override
    protected FragmentManager getAvailFragmentManager() {
        return getChildFragmentManager();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }


    public void setUserType(int type) {
        this.type = type;
    }

    /**
     * Sets only the room and score id, leaving data1, gId and studentName unset.
     */
    public void setRoomInfoData(RoomInfoData2 data, int scoreId) {
        this.data = data;
        this.scoreId = scoreId;
    }

    /**
     * Takes the score id, global id (as text) and nick name from the student record, so data1 must
     * not be null.
     */
    public void setRoomInfoData(RoomInfoData2 data, LeanringTeacherData data1) {
        this.data = data;
        this.data1 = data1;
        this.scoreId = data1.scoreId;
        this.gId = "" + data1.global_id;
        this.studentName = data1.nick_name;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.report_info_layout, null);
        // onTouch returns true, so touches on the root are consumed here and do not reach views
        // behind this fragment.
        view.setOnTouchListener(this);
        this.mTvs = (ScrollView) view.findViewById(R.id.tv_s);
        this.tv2 = (TextView) view.findViewById(R.id.tv2);
        this.et = (EditText) view.findViewById(R.id.et);
        this.mRlv = (RecyclerView) view.findViewById(R.id.rlv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRlv.setLayoutManager(linearLayoutManager);
        // The adapter receives type here, so type has to be set before the view is created.
        reportInfoAdapter = new ReportInfoAdapter(mActivity, type);
        mRlv.setAdapter(reportInfoAdapter);
        // The read-only TextView shows the report in student mode, and the focused EditText takes
        // the comment in teacher mode.
        if (type ==2){
            et.setVisibility(View.GONE);
            tv2.setVisibility(View.VISIBLE);
        }else{
            et.setVisibility(View.VISIBLE);
            et.requestFocus();
            tv2.setVisibility(View.GONE);
        }

        if (type == 2) {
            requestReportInfo();
        } else {
            initForTeacher();
        }
        return view;
    }

    private void initForTeacher() {
        requestLastReportInfo(gId);
    }

    /**
     * Stays null until the previous-report request parses a row; while it is null, initViewForLast
     * builds the default rows instead.
     */
    private ReportInfoData lastReportInfoData;

    void requestReportInfo() {
        if (data == null)
            return;
        // The room id falls back to data.id when roomId is empty, and the signed-in user's global
        // id is sent along with it.
        UserData.getReportInfo(scoreId + "", TextUtils.isEmpty(data.roomId) ? data.id : data.roomId, Controller.peekInstance().getmUserInfoController().getUserInfo().globalId, 1, new CallBack<JsonElement>() {
            @Override
            public void onCallBack(JsonElement bean) {
                // Drops responses that arrive after the fragment is detached, when mActivity and
                // the views can no longer be used.
                if (!isAdded())
                    return;
                if (bean != null) {
                    if (bean.isJsonObject()) {
                        JsonObject jsonObject = bean.getAsJsonObject();
                        if (jsonObject.has("rows")) {
                            JsonArray rows = jsonObject.get("rows").getAsJsonArray();
                            // Only the first row of the response is read.
                            JsonObject jsonObject1 = rows.get(0).getAsJsonObject();
                            try {
                                // The Gson element is turned into text and then parsed by fastjson
                                // into ReportInfoData.
                                JSONObject object = new JSONObject(jsonObject1.toString());
                                ReportInfoData reportInfoData = com.alibaba.fastjson.JSON.parseObject(object.toString(), ReportInfoData.class);
                                initView(reportInfoData);
                            } catch (JSONException e) {
                                e.printStackTrace();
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
            public void onError(String message) {
                if (!isAdded())
                    return;
                ToastUtils.getToastUtils().showToast(mActivity, message);
            }
        });
    }


    void requestLastReportInfo(String studentID) {
        if (data == null)
            return;
        // The previous report is looked up for this room and for the student id in gId.
        UserData.getReportLastInfo(TextUtils.isEmpty(data.roomId) ? data.id : data.roomId, studentID, new CallBack<JsonElement>() {
            @Override
            public void onCallBack(JsonElement bean) {
                if (!isAdded())
                    return;
                if (bean != null) {
                    if (bean.isJsonObject()) {
                        JsonObject jsonObject = bean.getAsJsonObject();
                        if (jsonObject.has("rows")) {
                            try {
                                JsonArray rows = jsonObject.get("rows").getAsJsonArray();

                                JsonObject jsonObject1 = rows.get(0).getAsJsonObject();
                                JSONObject object = new JSONObject(jsonObject1.toString());
                                lastReportInfoData = com.alibaba.fastjson.JSON.parseObject(object.toString(), ReportInfoData.class);
                                initViewForLast();
                            } catch (Exception e) {
                                onError("");
                                e.printStackTrace();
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
            public void onError(String message) {
                if (!isAdded())
                    return;
                // Even on failure the teacher gets the star rows, so the list has the four entries
                // that sending reads.
                initViewForLast();
                ToastUtils.getToastUtils().showToast(mActivity, message);
            }
        });
    }

    private void initViewForLast() {
        // Star taps are only wired up in teacher mode, so Click is never called in the read-only
        // view.
        reportInfoAdapter.setClick(this);
        if (lastReportInfoData != null) {
            creatStart(lastReportInfoData);
            et.setText(lastReportInfoData.content);
        } else {
            initStart();
        }

    }

    /**
     * Appends the four categories in a fixed order (attitude, interaction, review, praise), which
     * is the order requestSendReportInfo maps to level1 through level4. A missing message for a
     * category falls back to the default text.
     */
    private void creatStart(ReportInfoData reportInfoData1) {
        list.add(new ReportStarData("上课态度", reportInfoData1.mannerLevel, 0, TextUtils.isEmpty(reportInfoData1.mannerMsg) ? "需要加油" : reportInfoData1.mannerMsg));
        list.add(new ReportStarData("积极互动", reportInfoData1.interactionLevel, 0, TextUtils.isEmpty(reportInfoData1.interactionMsg) ? "需要加油" : reportInfoData1.interactionMsg));
        list.add(new ReportStarData("课后复习", reportInfoData1.reviewLevel, 0, TextUtils.isEmpty(reportInfoData1.reviewMsg) ? "需要加油" : reportInfoData1.reviewMsg));
        list.add(new ReportStarData("同学称赞", reportInfoData1.praiseLevel, 0, TextUtils.isEmpty(reportInfoData1.praiseMsg) ? "需要加油" : reportInfoData1.praiseMsg));
        reportInfoAdapter.setData(list);
        reportInfoAdapter.notifyDataSetChanged();
    }

    /**
     * For any type other than 2 the fetched report is ignored.
     */
    private void initView(ReportInfoData reportInfoData) {
        if (this.type == 2) {
            tv2.setText(reportInfoData.content);
            creatStart(reportInfoData);
        }
    }

    /**
     * Shared by the fill methods, Click and sending; the fill methods add to it and never clear
     * it.
     */
    List<ReportStarData> list = new ArrayList<>(4);

    /**
     * Builds the same four rows in the same order with the five-argument constructor, using the
     * previous levels when a previous report exists and 0 otherwise, each with the default
     * message.
     */
    private void initStart() {
        if (lastReportInfoData != null) {
            list.add(new ReportStarData("上课态度", 1, lastReportInfoData.mannerLevel, 0, "需要加油"));
            list.add(new ReportStarData("积极互动", 1, lastReportInfoData.interactionLevel, 0, "需要加油"));
            list.add(new ReportStarData("课后复习", 1, lastReportInfoData.reviewLevel, 0, "需要加油"));
            list.add(new ReportStarData("同学称赞", 1, lastReportInfoData.praiseLevel, 0, "需要加油"));
        } else {
            list.add(new ReportStarData("上课态度", 1, 0, 0, "需要加油"));
            list.add(new ReportStarData("积极互动", 1, 0, 0, "需要加油"));
            list.add(new ReportStarData("课后复习", 1, 0, 0, "需要加油"));
            list.add(new ReportStarData("同学称赞", 1, 0, 0, "需要加油"));
        }
        reportInfoAdapter.setData(list);
        reportInfoAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The toolbar belongs to the parent, so it is set up again on every resume; nothing
        // happens unless mTag is a LearningReportFragment2.
        initTitle();
    }

    void initTitle() {
        // Student mode shows the room name (or a placeholder when data is null) and hides both
        // icons; teacher mode shows the student's name and turns mIv1 into the send button.
        if (mTag instanceof LearningReportFragment2) {
            if (type == 2) {
                ((LearningReportFragment2) mTag).getmToolbarTitle().setText(data == null ? "教室名称" : data.roomName);
                ((LearningReportFragment2) mTag).getmToolbarTitle().setTextColor(mActivity.getResources().getColor(R.color.white));
                ((LearningReportFragment2) mTag).getmToolbarTitle().setVisibility(View.VISIBLE);
                ((LearningReportFragment2) mTag).getmToolbarTitle2().setVisibility(View.GONE);
                ((LearningReportFragment2) mTag).getmIv1().setVisibility(View.GONE);
                ((LearningReportFragment2) mTag).getmIv2().setVisibility(View.GONE);
            } else {
                ((LearningReportFragment2) mTag).getmToolbarTitle().setText(this.studentName);
                ((LearningReportFragment2) mTag).getmToolbarTitle().setTextColor(mActivity.getResources().getColor(R.color.white));
                ((LearningReportFragment2) mTag).getmToolbarTitle().setVisibility(View.VISIBLE);
                ((LearningReportFragment2) mTag).getmToolbarTitle2().setVisibility(View.GONE);
                ((LearningReportFragment2) mTag).getmIv1().setVisibility(View.VISIBLE);
                ((LearningReportFragment2) mTag).getmIv1().setBackgroundResource(R.drawable.df_dg_icon);
                ((LearningReportFragment2) mTag).getmIv1().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String s = et.getText().toString();
                        // An empty comment sends nothing and shows no message.
                        if (TextUtils.isEmpty(s)) {
                            return;
                        } else {
                            requestSendReportInfo(s);
                        }
                    }
                });
                ((LearningReportFragment2) mTag).getmIv2().setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each level is the tapped star count when one was tapped, otherwise the stored star. For
     * example, a row with star 3 and clickStar 0 sends 3, and after a tap on 5 it sends 5. A plan
     * id or room plan id of 0 is sent as empty text.
     */
    private void requestSendReportInfo(String s) {
        String planId = scoreId != 0 ? ("" + scoreId) : "";
        String planId2 = data1.room_plan_id != 0 ? ("" + data1.room_plan_id) : "";
        String globalId = gId;

        int level1 = list.get(0).clickStar == 0 ? list.get(0).star : list.get(0).clickStar;
        int level2 = list.get(1).clickStar == 0 ? list.get(1).star : list.get(1).clickStar;
        int level3 = list.get(2).clickStar == 0 ? list.get(2).star : list.get(2).clickStar;
        int level4 = list.get(3).clickStar == 0 ? list.get(3).star : list.get(3).clickStar;

        String comment = s;
        String roomId = TextUtils.isEmpty(data.roomId) ? data.id : data.roomId;
        String studyId = planId2;

        UserData.sendReport(planId, globalId, comment, level1, level2,
                level3, level4,
                roomId, studyId,data.globalId,
                new CallBack<JsonElement>() {
                    @Override
                    public void onCallBack(JsonElement bean) {
                        if (!isAdded())
                            return;
                        // Only a code of 0 counts as success; the screen then closes through
                        // onBackPressed.
                        if (bean.isJsonObject() && bean.getAsJsonObject().has("code") && bean.getAsJsonObject().get("code").getAsInt() == 0) {
                            ToastUtils.getToastUtils().showToast(mActivity, "评价成功");
                            mActivity.onBackPressed();
                        } else {
                            if (bean.isJsonObject() && bean.getAsJsonObject().has("msg")) {
                                onError(bean.getAsJsonObject().get("msg").getAsString());
                            } else {
                                onError("评价失败");
                            }
                        }
                    }

                    @Override
                    public void onError(String message) {
                        if (!isAdded())
                            return;
                        // Shows a fixed failure text; the message argument is not displayed.
                        ToastUtils.getToastUtils().showToast(mActivity, "评价失败");
                    }
                });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void Click(ReportStarData data, int starSize, int postion) {


        ReportStarData reportStarData = list.get(postion);
        reportStarData.clickStar = starSize;
        if (lastReportInfoData != null) {
            reportStarData.end = getStarEndString(reportStarData.clickStar, reportStarData.star);
        }
        if (reportInfoAdapter != null) {
            reportInfoAdapter.setData(list);
            reportInfoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Compares the new count with the previous one: higher is improved and lower is regressed. If
     * they are equal, 5 gives "keep it up" and anything below 5 gives "keep trying", so 5 vs 5
     * gives "需要保持" and 2 vs 2 gives "需要加油".
     */
    private String getStarEndString(int clickStar, int star) {
        if (clickStar > star) {
            return "有进步";
        } else if (clickStar < star) {
            return "退步了";
        } else if (star == 5) {
            return "需要保持";
        } else {
            return "需要加油";
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
