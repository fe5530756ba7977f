/*
 * Shows the current user's rooms in two grids of two columns each. Rooms found by globalId go into
 * my_teacher_class and joined rooms (page 1, size 30) go into my_teacher_class2, and each grid has
 * its own HaveClassAdapter. The two requests run side by side, and each sets a completion flag
 * from its success or error callback. checkShowHideNodata acts only once both flags are set: it
 * adds the child RefreshNodataFragment in R.id.refresh_nodata when both grids are empty and
 * removes it otherwise. That fragment's refreshNodata callback clears the flags and repeats both
 * requests, and grid clicks open a room or its space through the hosting ViewBaseActivity.
 */
package com.easemob.xxdd.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.ViewBaseActivity;
import com.easemob.xxdd.adapter.HaveClassAdapter;
import com.easemob.xxdd.controller.Controller;
import com.easemob.xxdd.data.RoomData;
import com.easemob.xxdd.model.data.RoomInfoData2;
import com.easemob.xxdd.rx.http.CallBack;
import com.easemob.xxdd.util.ScreenUtils;
import com.easemob.xxdd.util.ToastUtils;
import com.easemob.xxdd.view.NoScrollGridView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyHaveClassFragment2 extends BaseOprationFragmentV4 implements RefreshNodataFragment.RefreshListener, HaveClassAdapter.Click {
    private NoScrollGridView mTlistView;
    private NoScrollGridView mTlistView2;
    private HaveClassAdapter tHaveClassAdapter;
    private HaveClassAdapter tHaveClassAdapter2;
    /**
     * Completion flags for the globalId request and the joined-rooms request; the empty-view
     * decision runs only when both are true, so one early empty grid cannot show the empty view
     * while the other grid may still fill.
     */
    boolean myRoom = false;
    boolean myJoinRoom = false;

    @Override
    protected FragmentManager getAvailFragmentManager() {
        // The child manager holds the no-data fragment placed in R.id.refresh_nodata.
        return getChildFragmentManager();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.my_have_class2, null);

        FrameLayout refresh_nodata = (FrameLayout) view.findViewById(R.id.refresh_nodata);
        // The empty-view container is sized to the full screen width and height using
        // RelativeLayout params, which match the container only when its parent is a
        // RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth(mActivity), ScreenUtils.getScreenHeight(mActivity));
        refresh_nodata.setLayoutParams(layoutParams);

        mTlistView = (NoScrollGridView) view.findViewById(R.id.my_teacher_class);
        mTlistView.setNumColumns(2);
        // The first grid shows the globalId rooms; both adapters report clicks to this fragment's
        // onClick.
        tHaveClassAdapter = new HaveClassAdapter(mActivity, this);
        mTlistView.setAdapter(tHaveClassAdapter);
        tHaveClassAdapter.setOnclickListen(this);

        mTlistView2 = (NoScrollGridView) view.findViewById(R.id.my_teacher_class2);
        mTlistView2.setNumColumns(2);
        mTlistView2.setFocusable(false);
        // A separate adapter for the joined rooms, so each reply fills only its own grid.
        tHaveClassAdapter2 = new HaveClassAdapter(mActivity, this);
        mTlistView2.setAdapter(tHaveClassAdapter2);
        tHaveClassAdapter2.setOnclickListen(this);

        // Both requests start together, and the flags keep their field values until the callbacks
        // set them.
        requsetFindMyJoinRoom();
        requsetFindRoomByGlobalId();

        return view;
    }

    private void requsetFindRoomByGlobalId() {
        // getUserInfo is dereferenced without a null check here, so user info must exist before
        // this request runs.
        RoomData.findRoomByGlobalId(Controller.peekInstance().getmUserInfoController().getUserInfo().globalId, new CallBack<JsonElement>() {
            @Override
            public void onCallBack(JsonElement baseBead) {
                // A reply that arrives after the fragment is detached is ignored, because the code
                // below needs mActivity and the child fragment manager.
                if (!isAdded()) {
                    return;
                }
                // The flag is set before parsing, so a reply that is not a JSON object still
                // counts as done, although no empty-view check runs from this callback in that
                // case.
                myRoom = true;
                if (baseBead.isJsonObject()) {
                    JsonObject object = (JsonObject) baseBead;
                    // A missing code counts as success, the same as code 0; any other code sends
                    // the server's msg to onError.
                    if (!object.has("code") || object.get("code").getAsInt() == 0) {
                        try {
                            // The Gson object is turned into text for org.json, whose getString
                            // throws JSONException when body is missing; fastjson then parses that
                            // text into RoomInfoData2 rows.
                            JSONObject jsonObject = new JSONObject(object.toString());
                            String rows = jsonObject.getString("body");
                            List<RoomInfoData2> list = JSON.parseArray(rows, RoomInfoData2.class);
                            if (tHaveClassAdapter != null) {
                                // Only the first grid's adapter receives the globalId rows.
                                tHaveClassAdapter.setData(list);
                                tHaveClassAdapter.notifyDataSetChanged();
                            }
                            checkShowHideNodata();
                        } catch (JSONException e) {
                            // Parse failures go through onError, which sets the flag and runs the
                            // empty-view check.
                            onError("解析错误");
                        }
                    } else {
                        onError(object.get("msg").getAsString());
                    }
                }
            }

            @Override
            public void onError(String error) {
                if (!isAdded()) {
                    return;
                }
                myRoom = true;
                checkShowHideNodata();
                ToastUtils.getToastUtils().showToast(mActivity, error);
            }
        });
    }

    private void requsetFindMyJoinRoom() {
        String size = "30";
        String page = "1";
        // Only this request checks that user info exists; when it is null, no request is sent and
        // myJoinRoom keeps its current value.
        if (Controller.peekInstance().getmUserInfoController().getUserInfo() != null)
            RoomData.findMyJoinRoom(Controller.peekInstance().getmUserInfoController().getUserInfo().globalId, size, page, new CallBack<JsonElement>() {
                @Override
                public void onCallBack(JsonElement baseBead) {
                    if (!isAdded()) {
                        return;
                    }
                    myJoinRoom = true;
                    if (baseBead.isJsonObject()) {
                        JsonObject object = (JsonObject) baseBead;

                        if (!object.has("code") || object.get("code").getAsInt() == 0) {
                            try {
                                JSONObject jsonObject = new JSONObject(object.toString());
                                // Joined rooms come under rows, not under body as in the globalId
                                // reply.
                                String rows = jsonObject.getString("rows");
                                List<RoomInfoData2> list = JSON.parseArray(rows, RoomInfoData2.class);
                                if (tHaveClassAdapter2 != null) {
                                    tHaveClassAdapter2.setData(list);
                                    tHaveClassAdapter2.notifyDataSetChanged();
                                }
                                checkShowHideNodata();
                            } catch (JSONException e) {
                                onError("解析错误");
                            }
                        } else {
                            onError(object.get("msg").getAsString());
                        }
                    }
                }

                @Override
                public void onError(String error) {
                    if (!isAdded()) {
                        return;
                    }
                    myJoinRoom = true;
                    checkShowHideNodata();
                    ToastUtils.getToastUtils().showToast(mActivity, error);
                }
            });

    }

    /**
     * For example, joined rooms return 0 and globalId rooms return 3. Once both flags are set, the
     * counts 0 and 3 remove the empty view; only 0 and 0 shows it. Both adapters are read without
     * null checks, since onCreateView creates them before any request starts.
     */
    private void checkShowHideNodata() {
        if (myJoinRoom && myRoom) {
            if (tHaveClassAdapter.getCount() == 0 && tHaveClassAdapter2.getCount() == 0) {
                showNodataFragment();
            } else {
                hideNodataFragment();
            }
        }
    }

    private void showNodataFragment() {
        Fragment fragment = getAvailFragmentManager().findFragmentById(R.id.refresh_nodata);
        // The empty view is added only when the container holds no fragment, so repeated checks do
        // not stack copies.
        if (fragment == null) {
            RefreshNodataFragment refreshNodataFragment = RefreshNodataFragment.newInstance(this);
            replace(refreshNodataFragment, R.id.refresh_nodata);
        }
    }

    private void hideNodataFragment() {
        // Removal happens only if a fragment is present, so hiding an already hidden view does
        // nothing.
        Fragment fragment = getAvailFragmentManager().findFragmentById(R.id.refresh_nodata);
        if (fragment != null) {
            remove(fragment);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(RoomInfoData2 roomInfoData2, int tag) {
        //0 课堂 1空间
        if (tag == 1) {
            gotoSpace(roomInfoData2);
        } else {
            gotoClass(roomInfoData2);
        }
    }

    /**
     * When roomId is null, id is used instead, both for entering a room and for opening its space.
     */
    private void gotoClass(RoomInfoData2 roomInfoData2) {
        ((ViewBaseActivity) mActivity).enterRoom(roomInfoData2.roomId == null ? roomInfoData2.id : roomInfoData2.roomId);
    }

    private void gotoSpace(RoomInfoData2 roomInfoData2) {
        ((ViewBaseActivity) mActivity).gotoSpace(roomInfoData2.roomId == null ? roomInfoData2.id : roomInfoData2.roomId);
    }

    @Override
    public void refreshNodata() {
        // Called by RefreshNodataFragment; clearing both flags first makes the next decision wait
        // for both fresh replies.
        myJoinRoom = false;
        myRoom = false;
        requsetFindMyJoinRoom();
        requsetFindRoomByGlobalId();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returns true, so every touch delivered to this listener is consumed.
        return true;
    }
}
