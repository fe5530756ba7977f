/*
 * Lists the rooms for the current user under one of two roles and lets each row either enter the
 * room or open its report. The role in `type` chooses the request: joined rooms for the parent
 * role, or rooms found by the user's globalId for the teacher role. Each request clears the
 * adapter, fills it from the response and then shows or hides a refresh/no-data child. While this
 * fragment is resumed it drives the host's toolbar: it sets the two role titles and their click
 * listeners, and it clears those listeners again in onPause. Row clicks go to the host's
 * gotoReport along with the current role.
 */
package com.easemob.xxdd.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import com.easemob.xxdd.activity.ViewBaseActivity;
import com.easemob.xxdd.adapter.LearingReportHasClassAdapter;
import com.easemob.xxdd.controller.Controller;
import com.easemob.xxdd.data.RoomData;
import com.easemob.xxdd.model.data.RoomInfoData2;
import com.easemob.xxdd.rx.http.CallBack;
import com.easemob.xxdd.util.ToastUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LearningReportHasClassFragment extends BaseOprationFragmentV4 implements LearingReportHasClassAdapter.clickLis, RefreshNodataFragment.RefreshListener {

    private RecyclerView mRcl;
    private LearingReportHasClassAdapter adapter;
    /**
     * Starts as the parent role; the toolbar title clicks change it and refreshNodata reads it to
     * repeat the matching request.
     */
    private int type = LearningReportFragment2.TYPE_PARENTS;

    public LearningReportHasClassFragment() {
    }

    @Override
    protected FragmentManager getAvailFragmentManager() {
        return getChildFragmentManager();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.learing_report_has_calss_layout, null);

        mRcl = (RecyclerView) view.findViewById(R.id.rcl);

        adapter = new LearingReportHasClassAdapter(mActivity);
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRcl.setLayoutManager(manager);
        mRcl.setAdapter(adapter);
        // Row taps come back here through the clickLis methods gotoClass and gotoReport.
        adapter.setClick(this);

        // The first load always uses the parent role, which matches the default `type`.
        requsetFindMyJoinRoom();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This also runs when the host's back-stack listener calls onResume after a report is
        // popped, so the toolbar is set up again each time the list returns.
        initToolbar();
    }

    @Override
    public void onPause() {
        // The title listeners refer to this fragment, so they are removed while other fragments
        // use the host toolbar; initToolbar adds them back on resume.
        super.onPause();
        ((LearningReportFragment2) mTag).getmToolbarTitle().setOnClickListener(null);
        ((LearningReportFragment2) mTag).getmToolbarTitle2().setOnClickListener(null);
    }

    public void initToolbar() {
        if (mTag instanceof LearningReportFragment2) {
            ((LearningReportFragment2) mTag).getmToolbarTitle().setText("我是家长");
            ((LearningReportFragment2) mTag).getmToolbarTitle2().setText("我是老师");

            ((LearningReportFragment2) mTag).getmToolbarTitle().setVisibility(View.VISIBLE);
            ((LearningReportFragment2) mTag).getmToolbarTitle2().setVisibility(View.VISIBLE);
            // Uses the same color rule as LearningReportFragment2.initToolbarTitleColor, so the
            // highlight stays correct after the toolbar is rebuilt.
            if (type == LearningReportFragment2.TYPE_PARENTS) {
                ((LearningReportFragment2) mTag).getmToolbarTitle().setTextColor(mActivity.getResources().getColor(R.color.white));
                ((LearningReportFragment2) mTag).getmToolbarTitle2().setTextColor(mActivity.getResources().getColor(R.color.textgray));
            } else {
                ((LearningReportFragment2) mTag).getmToolbarTitle2().setTextColor(mActivity.getResources().getColor(R.color.white));
                ((LearningReportFragment2) mTag).getmToolbarTitle().setTextColor(mActivity.getResources().getColor(R.color.textgray));
            }
            ((LearningReportFragment2) mTag).getmToolbarTitle().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The role is switched before the request, so refreshNodata and later
                    // gotoReport calls use the new role.
                    type = LearningReportFragment2.TYPE_PARENTS;
                    requsetFindMyJoinRoom();
                    ((LearningReportFragment2) mTag).initToolbarTitleColor(type);
                }
            });
            ((LearningReportFragment2) mTag).getmToolbarTitle2().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    type = LearningReportFragment2.TYPE_TEACHER;
                    requsetFindRoomByGlobalId();
                    ((LearningReportFragment2) mTag).initToolbarTitleColor(type);
                }
            });
            ((LearningReportFragment2) mTag).getmIv1().setBackgroundResource(R.drawable.df_lb_icon);
            ((LearningReportFragment2) mTag).getmIv1().setVisibility(View.GONE);
            ((LearningReportFragment2) mTag).getmIv2().setVisibility(View.GONE);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void gotoClass(RoomInfoData2 data2) {
        ((ViewBaseActivity) mActivity).enterRoom(TextUtils.isEmpty(data2.roomId) ? data2.id : data2.roomId);
    }

    @Override
    public void gotoReport(RoomInfoData2 data2) {
        // Passes the current role so the host opens either the parent or the teacher report for
        // this room.
        if (mTag instanceof LearningReportFragment2) {
            ((LearningReportFragment2) mTag).gotoReport(data2, type);
        }
    }

    /**
     * 老师
     */
    private void requsetFindRoomByGlobalId() {
        // The list is emptied before the response arrives, so rows from the other role are not
        // shown meanwhile.
        if (adapter != null) {
            adapter.clear();
        }
        RoomData.findRoomByGlobalId(Controller.peekInstance().getmUserInfoController().getUserInfo().globalId, new CallBack<JsonElement>() {
            @Override
            public void onCallBack(JsonElement jsonElement) {
                // The callback can arrive after the fragment is detached; returning early avoids
                // using mActivity or child fragments that are no longer there.
                if (!isAdded()) {
                    return;
                }
                if (jsonElement.isJsonObject()) {
                    JsonObject jsonObject = (JsonObject) jsonElement;
                    // A missing "code" counts as success; a nonzero code goes to this callback's
                    // own onError with the server's "msg".
                    if (jsonObject.has("code") && jsonObject.get("code").getAsInt() != 0) {
                        this.onError(jsonObject.get("msg").getAsString());
                    } else {
                        try {


                            // The Gson object is turned back into text so org.json can pull the
                            // "body" array as a string for fastjson to map into RoomInfoData2.
                            JSONObject object = new JSONObject(jsonObject.toString());
                            List<RoomInfoData2> own_list = JSON.parseArray(object.getString("body"), RoomInfoData2.class);
                            if (adapter != null) {
                                adapter.setData(own_list);
                                adapter.notifyDataSetChanged();
                            }
                            checkShowHideNodata();
                        } catch (JSONException e) {
                            // If the "body" field cannot be read, the user sees a parse-error
                            // toast and the no-data check still runs through onError.
                            onError("解析错误");
                        }
                    }
                }
            }

            @Override
            public void onError(String s) {
                if (!isAdded()) {
                    return;
                }

                // On failure the adapter is still empty from the earlier clear, so the no-data
                // fragment is shown with its refresh option.
                checkShowHideNodata();
                ToastUtils.getToastUtils().showToast(mActivity, s);
            }
        });
    }


    /**
     * 家长
     */
    private void requsetFindMyJoinRoom() {
        if (adapter != null) {
            adapter.clear();
        }
        // The parent-role request reads its rows from "rows", while the teacher request reads them
        // from "body".
        RoomData.findMyJoinRoom(Controller.peekInstance().getmUserInfoController().getUserInfo().globalId, "30", "1", new CallBack<JsonElement>() {
            @Override
            public void onCallBack(JsonElement jsonElement) {
                if (!isAdded()) {
                    return;
                }


                // A response that is not a JSON object is ignored, so the list stays cleared and
                // the no-data view is not updated.
                if (jsonElement.isJsonObject()) {
                    JsonObject jsonObject = (JsonObject) jsonElement;
                    if (jsonObject.has("code") && jsonObject.get("code").getAsInt() != 0) {
                        this.onError(jsonObject.get("msg").getAsString());
                    } else {
                        try {

                            JSONObject object = new JSONObject(jsonObject.toString());
                            List<RoomInfoData2> own_list = JSON.parseArray(object.getString("rows"), RoomInfoData2.class);
                            if (adapter != null) {
                                adapter.setData(own_list);
                                adapter.notifyDataSetChanged();
                            }
                            checkShowHideNodata();
                        } catch (JSONException e) {
                            onError("解析错误");
                        }
                    }
                }
            }

            @Override
            public void onError(String s) {
                if (!isAdded()) {
                    return;
                }

                checkShowHideNodata();
                ToastUtils.getToastUtils().showToast(mActivity, s);
            }
        });
    }

    private void checkShowHideNodata() {
        // Zero items shows the refresh/no-data child; any items remove it. This relies on the
        // adapter set up in onCreateView.
        if (adapter.getItemCount() == 0) {
            showNodataFragment();
        } else {
            hideNodataFragment();
        }
    }

    private void showNodataFragment() {
        Fragment fragment = getAvailFragmentManager().findFragmentById(R.id.refresh_nodata);
        // The check prevents a second refresh fragment when the list stays empty across several
        // requests.
        if (fragment == null) {
            replace(RefreshNodataFragment.newInstance(this), R.id.refresh_nodata);
        }
    }

    private void hideNodataFragment() {
        Fragment fragment = getAvailFragmentManager().findFragmentById(R.id.refresh_nodata);
        // Nothing to remove when the refresh fragment was never shown.
        if (fragment == null) {
            return;
        }
        remove(fragment);
    }

    @Override
    public void refreshNodata() {
        // The refresh button repeats the request for the currently selected role.
        if (type == LearningReportFragment2.TYPE_PARENTS) {
            requsetFindMyJoinRoom();
        } else {
            requsetFindRoomByGlobalId();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back presses are never handled here; the host decides.
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
