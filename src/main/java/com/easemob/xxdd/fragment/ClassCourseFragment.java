/*
 * Shows a room's courseware in a ListView, fetching it on resume and whenever the parent space
 * fragment or the no-data child fragment calls back to refresh. `onAttach` reads the manager flag
 * and room from `mTag` cast to `ClassSpaceFragment`, so it must run before `getRoomData`, which
 * uses `roomInfoData.id`. Each fetch either removes the no-data child and hands the rows to the
 * adapter, or shows that child in `R.id.refresh_nodata` on an error code, empty rows or a parse
 * failure. Tapping a row opens `CoursewarePlayActivity2` with that item.
 */
package com.easemob.xxdd.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.CoursewarePlayActivity2;
import com.easemob.xxdd.adapter.CourwareRoomInfoAdapter;
import com.easemob.xxdd.controller.Controller;
import com.easemob.xxdd.data.RoomData;
import com.easemob.xxdd.model.data.CourwareForRoomInfoData;
import com.easemob.xxdd.model.data.RoomInfoData2;
import com.easemob.xxdd.rx.http.CallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ClassCourseFragment extends BaseOprationFragmentV4 implements ClassSpaceFragment.Refresh,RefreshNodataFragment.RefreshListener{

    private View mContentView;
    private List<String> stringList = new ArrayList<>();
    private ListView lv_classCourse;
    private CourwareRoomInfoAdapter mdapter;
    private RoomInfoData2 roomInfoData;
    public boolean isManager = false;
    private List<CourwareForRoomInfoData> list = new ArrayList<>();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        isManager = ((ClassSpaceFragment) mTag).isManager();
        roomInfoData = ((ClassSpaceFragment) mTag).getRoomInfoData();
    }

    @Override
    public void onResume() {
        super.onResume();
        getRoomData();
    }


    /**
     * 获取课程数据
     */
    private void getRoomData() {
        // Passes the logged-in user's `globalId`, or an empty string when there is no user info,
        // so the request is still made for anonymous users.
        RoomData.findCourwareByRoom("40","1", "", roomInfoData.id, Controller.peekInstance().getmUserInfoController().getUserInfo()==null?"":Controller.peekInstance().getmUserInfoController().getUserInfo().globalId, new CallBack() {
            @Override
            public void onCallBack(Object result) {
                try {
                    // The reply can arrive after the fragment is detached; touching child
                    // fragments then would fail, so the reply is dropped.
                    if (!isAdded())return;
                    if (result != null) {
                        JSONObject json = new JSONObject(result.toString());
                        // A missing or null code counts as success just like "0"; any other code
                        // goes to `onError`, which ignores the message and only shows the no-data
                        // view.
                        if (json.isNull("code")||json.get("code").toString().equals("0")) {
                            // Without a "rows" key nothing changes, so the screen keeps whatever
                            // it showed before.
                            if (json.has("rows")){
                                list = JSON.parseArray(json.getString("rows"), CourwareForRoomInfoData.class);
                                if (list.size() == 0) {
                                    onError("暂无数据");
                                    return;
                                }
                                // The adapter exists only once `onCreateView` has run; a reply
                                // arriving earlier updates `list` but is not displayed.
                                if (mdapter != null) {
                                    hideNodataFragment();
                                    mdapter.setData(list);
                                    mdapter.notifyDataSetChanged();
                                }
                            }
                        }else onError(json.getString("msg"));
                    }
                } catch (Exception e) {
                    // Catches JSON errors and any other exception from parsing, so a malformed
                    // reply shows the no-data view instead of crashing.
                    onError("解析异常");
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                if (isAdded()) showNodataFragment();
            }
        });
    }



    private void showNodataFragment(){
        // Adds the no-data fragment only if none is present, so repeated errors do not stack
        // copies.
        if (getAvailFragmentManager().findFragmentById(R.id.refresh_nodata)==null)
            replace(RefreshNodataFragment.newInstance(this), R.id.refresh_nodata);
    }

    private void hideNodataFragment(){
        Fragment fragment = getAvailFragmentManager().findFragmentById(R.id.refresh_nodata);
        if (fragment!=null)
            remove(fragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached across view recreation. On reuse it is detached from its old
        // parent, because adding a view that already has a parent throws `IllegalStateException`.
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.fragment_class_course_, container, false);
            initViews();
        }
        else {
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            if (null != parent) parent.removeView(mContentView);
        }
        return mContentView;
    }

    private void initViews() {

        lv_classCourse = (ListView) mContentView.findViewById(R.id.lv_classCourse);
        // The adapter receives `isManager` as it stands when the view is first built.
        mdapter = new CourwareRoomInfoAdapter(3,isManager);
        lv_classCourse.setAdapter(mdapter);
        lv_classCourse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CourwareForRoomInfoData courseItem = ((CourwareRoomInfoAdapter) parent.getAdapter()).getItem(position);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The purchase flag is copied from `isPurchase` only for a logged-in user;
                // otherwise the item is always sent as not purchased.
                if (Controller.peekInstance().getmUserInfoController().getLoginState()) courseItem.purchase=courseItem.isPurchase;
                else courseItem.purchase = false;
                bundle.putParcelable("CoursewareInfo", courseItem);
                intent.putExtras(bundle);
                intent.setClass(mActivity, CoursewarePlayActivity2.class);
                startActivityForResult(intent,5);
            }
        });
    }

    @Override
    protected FragmentManager getAvailFragmentManager() {
        // Child fragments are used, so the no-data fragment lives inside this fragment's own
        // layout.
        return getChildFragmentManager();
    }

    @Override
    public void refresh() {
        // The manager flag is read again before refetching, because the parent may have changed it
        // since `onAttach`.
        isManager = ((ClassSpaceFragment) mTag).isManager();
        getRoomData();
    }

    @Override
    public void refreshNodata() {
        getRoomData();
    }

    /**
     * Returning false leaves back handling to the caller.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
