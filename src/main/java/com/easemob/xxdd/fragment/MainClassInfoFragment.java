/*
 * Shows a pull-to-refresh, page-by-page list of RoomInfoData2 rows, fetched through
 * RoomData.findRoomLevel and filtered by grade, subject and a type tag derived from mType.
 * onRefresh resets paging and loads page 1 with the list cleared; an idle scroll to the last item
 * loads the next page while total >= page. requestRoomLevelFlag is set only by room-level
 * responses, so bottom paging starts only after onRefresh has loaded a first page. requestSearch
 * and requestSearchFindhot replace the list with search results and report to mTag, which they
 * cast to SearchBasefragment. setTypeFragment stores the type and fetches discount data for the
 * adapter.
 */
package com.easemob.xxdd.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.ViewBaseActivity;
import com.easemob.xxdd.adapter.NormalRecyclerViewAdapter;
import com.easemob.xxdd.controller.Controller;
import com.easemob.xxdd.data.RoomData;
import com.easemob.xxdd.model.data.DisCountData;
import com.easemob.xxdd.model.data.RoomInfoData2;
import com.easemob.xxdd.rx.Model;
import com.easemob.xxdd.rx.http.CallBack;
import com.easemob.xxdd.rx.network2.HttpUtil2;
import com.easemob.xxdd.rx.parcelabledata.ParcelablePoolObject;
import com.easemob.xxdd.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own refresh listener and its own item click listener.
 */
public class MainClassInfoFragment extends BaseOprationFragmentV4 implements SwipeRefreshLayout.OnRefreshListener, NormalRecyclerViewAdapter.OnItemClickListener {

    public static String TAG = "MainClassInfoFragment";
    private RecyclerView mRecyclerView;
    private NormalRecyclerViewAdapter adapter;
    private SwipeRefreshLayout mSwipe;
    private ArrayList<String> list;
    public String[] str = new String[]{"1", "2", "3"};
    private String mGrade = "";
    private String mSubject = "";
    private int mType;
    /**
     * page is the next page to request and total is the last totalPages received; onRefresh resets
     * both to 1.
     */
    private int page = 1;
    private int total = 1;

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    protected FragmentManager getAvailFragmentManager() {
        // Nested fragments of this fragment go through its child manager.
        return getChildFragmentManager();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Log.e(TAG, System.currentTimeMillis() + "=onCreateView");
        View view = inflater.inflate(R.layout.main_tab_classinfo_layout, null);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.class_info_list);

        mRecyclerView.setLayoutManager(new LinearLayoutManager
                (mActivity));
        // Must follow setLayoutManager, because the listener casts the layout manager to
        // LinearLayoutManager.
        setScollListener();
        adapter = new NormalRecyclerViewAdapter(mActivity);
        // Reads mType, so setTypeFragment must run before the view is created for the display
        // model to match the type.
        setAdapterType();
        adapter.setFrtherFragment(this);
        mRecyclerView.setAdapter(adapter);
        adapter.setClickListener(this);
        //设置颜色变换
        mSwipe = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        mSwipe.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        mSwipe.setOnRefreshListener(this);
        // isRefresh defaults to true; calling setIsRefresh(false) before the view exists disables
        // the pull gesture.
        setRefresh(isRefresh);
        return view;
    }

    private void setScollListener() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                int lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
                int totalItemCount = layoutManager.getChildCount();
                int itemCount = layoutManager.getItemCount();
                // Fires only when scrolling has stopped, at least one child is laid out and the
                // last item is fully visible, e.g. itemCount 20 and last completely visible
                // position 19; an empty list has no children and never triggers.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && totalItemCount > 0 && (lastVisibleItem >= itemCount - 1)) {
                    onScrollToBottom();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void onScrollToBottom() {
        // With totalPages 3, page is 2 after the first load, so pages 2 and 3 load and page
        // becomes 4, and 3 >= 4 then stops paging. Clearing the flag first blocks more bottom
        // scrolls until this response arrives.
        if (total >= page && requestRoomLevelFlag) {
            requestRoomLevelFlag = false;
            // 滑动到了底部
            requestRoomLevel(mGrade, mSubject, false);
        }
    }

    private void setAdapterType() {
        // Type 2 uses show model 1; every other type, including an unset 0, uses model 2.
        if (mType == 2) {
            adapter.setShowModel(1);
        } else {
            adapter.setShowModel(2);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onItemClick(View view, int position) {
        ((ViewBaseActivity) (mActivity)).gotoSpace("" + adapter.getData().get(position).id);
    }


    @Override
    public void onRefresh() {
        Log.e(TAG, System.currentTimeMillis() + "=onRefresh");
        page = 1;
        total = 1;
        // Bumping the generation makes callbacks of room-level requests already in flight ignore
        // their results, so an old page cannot be appended after the reset.
        requestGeneration++;
        requestRoomLevel(mGrade, mSubject, true);
    }


    public void setTypeFragment(int type) {
        mType = type;
        getDiscount();

    }

    /**
     * Read only in onCreateView; later changes take effect only through setRefresh.
     */
    private boolean isRefresh = true;

    public void setRefresh(boolean isRefresh) {
        // mSwipe is assigned in onCreateView, so this may only be called after the view exists.
        mSwipe.setEnabled(isRefresh);
    }

    public void setIsRefresh(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }

    public void setGradeSubject(String grade, String subject) {
        // These exact label strings are stored as empty strings and any other value is stored as
        // given; nothing is requested here, and the values are used by the next onRefresh or
        // bottom-scroll load.
        if ("所属年级".equals(grade)) {
            mGrade = "";
        } else {
            mGrade = grade;
        }

        if ("所属学科".equals(subject)) {
            mSubject = "";
        } else {
            mSubject = subject;
        }

    }

    boolean isSearch = false;

    public void requestSearch(final String mSearch) {
        // Clearing the flag stops bottom-scroll paging, and the new generation drops pending
        // room-level responses; the flag stays false until a later onRefresh gets a response.
        requestRoomLevelFlag = false;
        requestGeneration++;
        mSwipe.setRefreshing(false);
        isRefresh = true;
        // The old list is cleared at once, before the search response arrives.
        adapter.setData(null);
        adapter.notifyDataSetChanged();
        ParcelablePoolObject parcelablePoolObject = Model.peekInstance().getPoolObject();
        parcelablePoolObject.getData().putString("searchName", mSearch);
        Message msg = Message.obtain(null, 262176, parcelablePoolObject);
        final CallBack<JsonElement> callBack = new CallBack<JsonElement>() {
            @Override
            public void onCallBack(JsonElement element) {
                if (isAdded()) {
                    try {
                        JsonObject mObject = element.getAsJsonObject();
                        if (mObject.has("rows")) {
                            JsonElement mRowsElement = mObject.get("rows");
                            Gson gson = new Gson();
                            Type mType = new TypeToken<ArrayList<JsonObject>>() {
                            }.getType();
                            ArrayList<JsonObject> mRowsObject = new Gson().fromJson(mRowsElement, mType);
                            ArrayList<RoomInfoData2> listData = new ArrayList<RoomInfoData2>();
                            for (JsonObject mData : mRowsObject) {
                                RoomInfoData2 mRoomData = new Gson().fromJson(mData, RoomInfoData2.class);
                                // Only rows whose tag equals this value are kept, so 5 rows with 2
                                // such tags give a list of 2.
                                if ("打点课".equals(mRoomData.tag)) {
                                    listData.add(mRoomData);
                                }
                            }
                            ((SearchBasefragment) mTag).resetText(mSearch, listData.size());
                            if (adapter != null) {
                                adapter.setData(listData);
                                adapter.notifyDataSetChanged();
                            }
                        }
                        ((SearchBasefragment) mTag).StartORcancelLoad(false);
                    } catch (Exception e) {
                        // Any failure while reading the response, such as a non-object element,
                        // takes the same path as a request error: the loader stops and a toast is
                        // shown.
                        onError("解析错误");
                    }
                }

            }

            @Override
            public void onError(String message) {
                ((SearchBasefragment) mTag).StartORcancelLoad(false);
                if (isAdded()) {
                    ToastUtils.getToastUtils().showToast(mActivity, message);
                }
            }
        };
        HttpUtil2.getInstance().httpRequest(msg, callBack);
    }

    public void requestSearchFindhot(int position) {
        if (adapter != null) {
            adapter.setData(null);
            adapter.notifyDataSetChanged();
        }
        // Chooses the tag from position instead of mType, sends empty grade and subject, and uses
        // whatever page value is current.
        RoomData.findRoomLevel("", "", page, getTypeTag(position),
                new CallBack<JsonElement>() {
                    @Override
                    public void onCallBack(JsonElement object) {
                        if (isAdded()) {
                            mSwipe.setRefreshing(false);
                            // When isSearch is true the response is dropped after the spinner
                            // stops.
                            if (isSearch) {
                                return;
                            }
                            ((SearchBasefragment) mTag).resetText("", -1);
                            if (object.isJsonObject()) {
                                JsonObject mObject = object.getAsJsonObject();
                                if (mObject.has("rows")) {
                                    JsonElement mRowsElement = mObject.get("rows");
                                    Gson gson = new Gson();
                                    Type mType = new TypeToken<ArrayList<JsonObject>>() {
                                    }.getType();
                                    ArrayList<JsonObject> mRowsObject = new Gson().fromJson(mRowsElement, mType);
                                    ArrayList<RoomInfoData2> listData = new ArrayList<RoomInfoData2>();
                                    for (JsonObject mData : mRowsObject) {
                                        RoomInfoData2 mRoomData = new Gson().fromJson(mData, RoomInfoData2.class);
                                        listData.add(mRoomData);
                                    }
                                    if (adapter != null) {
                                        adapter.setData(listData);
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        if (isAdded()) {
                            mSwipe.setRefreshing(false);
                            ToastUtils.getToastUtils().showToast(mActivity, errorMsg);

                        }
                    }
                });
    }

    /**
     * True only after a room-level response or error arrives; it gates bottom-scroll paging.
     */
    boolean requestRoomLevelFlag = false;
    /**
     * Advanced on each refresh and search; responses of room-level requests sent before it are
     * dropped.
     */
    private int requestGeneration;

    private void requestRoomLevel(String grade, String subject, final boolean isClear) {
        Log.e(TAG, System.currentTimeMillis() + "=start");
        // With isClear the list is emptied before the request, so old rows are not shown while
        // page 1 loads.
        if (isClear && adapter != null) {
            adapter.setData(null);
            adapter.notifyDataSetChanged();
        }
        // Captured so each callback can compare it with the current generation and drop its result
        // if a refresh or search has happened since.
        final int generation = requestGeneration;
        // Type 2 always sends an empty subject, whatever mSubject holds.
        RoomData.findRoomLevel(grade, mType == 2 ? "" : subject, page, getTypeTag(),
                new CallBack<JsonElement>() {
                    @Override
                    public void onCallBack(JsonElement object) {
                        Log.e(TAG, System.currentTimeMillis() + "=end");
                        if (isAdded() && generation == requestGeneration) {
                            requestRoomLevelFlag = true;
                            mSwipe.setRefreshing(false);

                            if (object.isJsonObject()) {
                                JsonObject mObject = object.getAsJsonObject();
                                // page advances only when totalPages is present; without it the
                                // next bottom scroll asks for the same page again.
                                if (mObject.has("totalPages")) {
                                    total = mObject.get("totalPages").getAsInt();
                                    page++;
                                }
                                if (mObject.has("rows")) {
                                    List<RoomInfoData2> mRowsObject = JSON.parseArray(mObject.get("rows").toString(), RoomInfoData2.class);
                                    if (adapter != null) {
                                        // A refresh replaces the adapter's data; a bottom-scroll
                                        // load appends to it.
                                        if (isClear) {
                                            adapter.setData(mRowsObject);
                                        } else {
                                            adapter.addData(mRowsObject);
                                        }
                                        adapter.notifyDataSetChanged();
                                        Log.e(TAG, System.currentTimeMillis() + "=notifyDataSetChanged");
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        if (isAdded() && generation == requestGeneration) {
                            // An error also re-enables paging without advancing page, so the next
                            // bottom scroll retries the same page.
                            requestRoomLevelFlag = true;
                            mSwipe.setRefreshing(false);
                            ToastUtils.getToastUtils().showToast(mActivity, errorMsg);

                        }
                    }
                });
    }

    /**
     * Maps mType 1, 2, 3 and 5 to their tags; any other value, including the unset 0, gives an
     * empty string.
     */
    private String getTypeTag() {
        String type = "";
        switch (mType) {
            case 1:
                type = "1V1";
                break;
            case 2:
                type = "作业辅导";
                break;
            case 3:
                type = "打点课";
                break;
            case 5:
                type = "专题课";
                break;
        }
        return type;
    }

    /**
     * Filled by getDiscount: a response appends to this list, while an error replaces it with the
     * controller's list.
     */
    private List<DisCountData> disCount = new ArrayList<>();

    public void getDiscount() {
        ParcelablePoolObject mObject = Model.peekInstance().getPoolObject();
        // tagToInt gives 2 only for the type-2 tag and 3 for every other tag, so mType 5 sends
        // "3".
        mObject.getData().putString("type", tagToInt(getTypeTag()) + "");
        Message msg = Message.obtain(null, 262250, mObject);
        HttpUtil2.getInstance().httpRequest(msg, new CallBack<JsonElement>() {
            @Override
            public void onCallBack(JsonElement element) {
                if (isAdded()) {
                    if (element.isJsonObject()) {
                        JsonArray body = element.getAsJsonObject().get("body")
                                .getAsJsonArray();
                        Gson gson = new Gson();
                        for (JsonElement data : body) {
                            DisCountData discount = gson.fromJson(data, DisCountData.class);
                            // Entries are appended without clearing the list first, so each
                            // successful call adds its rows after those already held.
                            disCount.add(discount);
                        }
                        // Discounts reach the adapter only if it exists when the response arrives;
                        // onCreateView does not pass disCount on.
                        if (adapter != null) {
                            adapter.setDisCoutnt(disCount);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onError(String message) {
                if (isAdded()) {
                    if ("作业辅导".equals(getTypeTag())) {
                        // On error the list comes from the discount controller: one list for the
                        // type-2 tag and another for all other tags.
                        disCount = Controller.peekInstance().getmDisCountController()
                                .getDisCountTag2();
                    } else {
                        disCount = Controller.peekInstance().getmDisCountController()
                                .getDisCountTag3();
                    }
                    // A null or empty fallback leaves the adapter unchanged.
                    if (null != disCount && disCount.size() != 0 && adapter != null) {
                        adapter.setDisCoutnt(disCount);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * The empty tag from an unknown type also yields 3.
     */
    public int tagToInt(String typeTag) {
        if (typeTag.equals("作业辅导")) {
            return 2;
        } else {
            return 3;
        }
    }

    /**
     * Same mapping as getTypeTag(), keyed by the position argument instead of mType.
     */
    private String getTypeTag(int position) {
        String type = "";
        switch (position) {
            case 1:
                type = "1V1";
                break;
            case 2:
                type = "作业辅导";
                break;
            case 3:
                type = "打点课";
                break;
            case 5:
                type = "专题课";
                break;
        }
        return type;
    }
}
