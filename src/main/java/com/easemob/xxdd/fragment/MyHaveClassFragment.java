/*
 * Shows the current user's rooms in one vertical list, filled by two requests that run side by
 * side: rooms found by the user's globalId, and the first page of rooms the user has joined. Each
 * response sets its own completion flag and adds its rows to the same adapter. Only after both
 * flags are set does checkShowHideNodata choose between removing and adding the child
 * RefreshNodataFragment in R.id.refresh_nodata. That fragment calls back into refreshNodata, which
 * clears both flags and sends both requests again, and item clicks go to the hosting activity's
 * room or space screen.
 */
package com.easemob.xxdd.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.ViewBaseActivity;
import com.easemob.xxdd.adapter.MyHaveClassAdapter;
import com.easemob.xxdd.controller.Controller;
import com.easemob.xxdd.data.RoomData;
import com.easemob.xxdd.model.data.RoomInfoData2;
import com.easemob.xxdd.rx.http.CallBack;
import com.easemob.xxdd.util.ToastUtils;
import com.easemob.xxdd.view.TitleItemDecoration;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyHaveClassFragment extends BaseOprationFragmentV4 implements MyHaveClassAdapter.Click, RefreshNodataFragment.RefreshListener {
    private RecyclerView mTlistView;
    private RecyclerView mTlistView2;
    private MyHaveClassAdapter tHaveClassAdapter;
    private MyHaveClassAdapter tHaveClassAdapter2;
    private TitleItemDecoration titleItemDecoration;
    /**
     * Completion flags for the two requests, set on success and on error alike; the empty-view
     * decision waits until both are true, so a fast empty reply cannot show the empty view while
     * the other request may still bring rows.
     */
    boolean myRoom = false;
    boolean myJoinRoom = false;

    @Override
    protected FragmentManager getAvailFragmentManager() {
        // The child manager, so the no-data fragment looked up and replaced in R.id.refresh_nodata
        // belongs to this fragment rather than to the activity.
        return getChildFragmentManager();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.my_have_class, null);
        // The listener is this fragment, whose onTouch returns true, so touches on the root view
        // are consumed here.
        view.setOnTouchListener(this);
        mTlistView = (RecyclerView) view.findViewById(R.id.my_teacher_class);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        mTlistView.setLayoutManager(linearLayoutManager);
        // Kept in a field because the globalId response later passes its row count to setTitle2.
        titleItemDecoration = new TitleItemDecoration();
        mTlistView.addItemDecoration(titleItemDecoration);
        tHaveClassAdapter = new MyHaveClassAdapter(this);
        mTlistView.setAdapter(tHaveClassAdapter);
        tHaveClassAdapter.setOnclickListen(this);

        // Both flags are cleared before the two requests go out, because their callbacks may
        // arrive in either order.
        myJoinRoom = false;
        myRoom = false;
        requsetFindMyJoinRoom();
        requsetFindRoomByGlobalId();

        return view;
    }

    private void requsetFindRoomByGlobalId() {
        // getUserInfo is dereferenced without a null check, so user info must already be set
        // before the view is created.
        RoomData.findRoomByGlobalId(Controller.peekInstance().getmUserInfoController().getUserInfo().globalId, new CallBack<JsonElement>() {
            @Override
            public void onCallBack(JsonElement baseBead) {
                // A response that arrives after the fragment is detached is dropped, since the
                // code below needs mActivity and the child fragment manager.
                if (!isAdded()) {
                    return;
                }
                // The flag is set before parsing, so a reply that is not a JSON object still
                // counts as finished, although no empty-view check runs from this callback in that
                // case.
                myRoom = true;
                if (baseBead.isJsonObject()) {
                    JsonObject object = (JsonObject) baseBead;
                    // A missing code counts as success, the same as code 0; any other code goes to
                    // onError with the server's msg.
                    if (!object.has("code") || object.get("code").getAsInt() == 0) {
                        try {
                            // The Gson object is turned into text for org.json, whose getString
                            // throws JSONException when body is absent; the body text is then
                            // parsed by fastjson into RoomInfoData2 rows.
                            JSONObject jsonObject = new JSONObject(object.toString());
                            String rows = jsonObject.getString("body");
                            List<RoomInfoData2> list = JSON.parseArray(rows, RoomInfoData2.class);
                            if (tHaveClassAdapter != null) {
                                tHaveClassAdapter.addData(list, true);
                                // A null list counts as 0 for the decoration title, so four rooms
                                // give setTitle2(4).
                                titleItemDecoration.setTitle2(list == null ? 0 : list.size());
                                tHaveClassAdapter.notifyDataSetChanged();
                            }
                            checkShowHideNodata();
                        } catch (JSONException e) {
                            // Parse failures go through onError, which also sets the flag and runs
                            // the empty-view check.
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
        // Page "1" with size "30" is sent as strings; this class never asks for any other page.
        String size = "30";
        String page = "1";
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
                            // Unlike the globalId reply, this one carries its list under rows
                            // instead of body.
                            String rows = jsonObject.getString("rows");
                            List<RoomInfoData2> list = JSON.parseArray(rows, RoomInfoData2.class);
                            if (tHaveClassAdapter != null) {
                                // These rows go into the same adapter as the globalId rows, passed
                                // with false instead of true, and the title decoration is not
                                // updated from them.
                                tHaveClassAdapter.addData(list, false);
                                tHaveClassAdapter.notifyDataSetChanged();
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
     * For example, the joined-rooms reply arrives first with 0 rows, so nothing happens. When the
     * globalId reply then brings 2 rooms, both flags are true and the count of 2 removes the empty
     * view.
     */
    private void checkShowHideNodata() {
        if (myJoinRoom && myRoom) {
            if (tHaveClassAdapter != null && tHaveClassAdapter.getItemCount() != 0) {
                hideNodataFragment();
            } else {
                showNodataFragment();
            }
        }
    }

    private void showNodataFragment() {
        Fragment fragment = getAvailFragmentManager().findFragmentById(R.id.refresh_nodata);
        // The empty view is added only when the container holds no fragment, so repeated checks
        // never stack copies.
        if (fragment == null) {
            RefreshNodataFragment refreshNodataFragment = RefreshNodataFragment.newInstance(this);
            replace(refreshNodataFragment, R.id.refresh_nodata);
        }
    }

    private void hideNodataFragment() {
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
     * A null roomId falls back to id for both entering a room and opening its space.
     */
    private void gotoClass(RoomInfoData2 roomInfoData2) {
        ((ViewBaseActivity) mActivity).enterRoom(roomInfoData2.roomId == null ? roomInfoData2.id : roomInfoData2.roomId);
    }

    private void gotoSpace(RoomInfoData2 roomInfoData2) {
        ((ViewBaseActivity) mActivity).gotoSpace(roomInfoData2.roomId == null ? roomInfoData2.id : roomInfoData2.roomId);
    }

    /**
     * Called by RefreshNodataFragment; both flags are cleared first so that the next empty-view
     * decision waits for both fresh replies.
     */
    @Override
    public void refreshNodata() {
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
