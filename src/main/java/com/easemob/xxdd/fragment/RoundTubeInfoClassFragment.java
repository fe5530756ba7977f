/*
 * Shows a pull-to-refresh list of rooms loaded page by page from a room-level request, and can
 * swap that list for one unpaged search result. onCreateView builds the RecyclerView and
 * SwipeRefreshLayout, then calls onRefresh, which resets page to 1, advances requestGeneration and
 * loads with clearing. The scroll listener calls onScrollToBottom when the list settles on its
 * last item, and that appends the next page while page does not pass total and no other load is
 * pending. requestSearch fills the list from a search request and tells the fragment held in mTag,
 * cast to RoundTubeClassFragment, to hide its loading view. Row clicks open a space or enter a
 * room through the host activity.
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
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.ViewBaseActivity;
import com.easemob.xxdd.adapter.RoundTubeClassAdapter;
import com.easemob.xxdd.data.RoomData;
import com.easemob.xxdd.model.data.RoomInfoData2;
import com.easemob.xxdd.rx.Model;
import com.easemob.xxdd.rx.http.CallBack;
import com.easemob.xxdd.rx.network2.HttpUtil2;
import com.easemob.xxdd.rx.parcelabledata.ParcelablePoolObject;
import com.easemob.xxdd.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class RoundTubeInfoClassFragment extends BaseOprationFragmentV4 implements RoundTubeClassAdapter.Click, SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView mRecyclerView;
    private RoundTubeClassAdapter adapter;
    private SwipeRefreshLayout mSwipe;
    /**
     * Next page to request. It is reset to 1 on refresh and advanced only when a response carries
     * totalPages.
     */
    private int page = 1;
    /**
     * Page count taken from the last response's totalPages. Example: after page 1 reports 3, page
     * is 2, so bottom loads fetch pages 2 and 3, and then page 4 > 3 stops them.
     */
    private int total = 1;
    /**
     * Gates loading more. It stays false until a room-level request finishes, with success or
     * error, and is cleared again when a bottom load starts or a search runs, so only one appended
     * load runs at a time.
     */
    private boolean requestRoomLevelFlag;
    /**
     * Advanced on each refresh and search; responses of room-level requests sent before it are
     * dropped.
     */
    private int requestGeneration;



    @Override
    protected FragmentManager getAvailFragmentManager() {
        return getChildFragmentManager();
    }
    public static String TAG = "RoundTubeInfoClassFragment";
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.e(TAG, System.currentTimeMillis() +"=onCreateView");
        View root = inflater.inflate(R.layout.main_tab_classinfo_layout,null);
        mRecyclerView = (RecyclerView) root.findViewById(R.id.class_info_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        setScollListener();
        adapter = new RoundTubeClassAdapter(this);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnclickListen(this);

        mSwipe = (SwipeRefreshLayout) root.findViewById(R.id.swipe_refresh);
        mSwipe.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        mSwipe.setOnRefreshListener(this);
        // The first load runs here, after the adapter exists, because requestRoomLevel clears and
        // fills that adapter.
        onRefresh();

        return root;
    }

    private void setScollListener() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // The cast holds because onCreateView installs a LinearLayoutManager.
                int lastCompletelyVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
                int childCount = layoutManager.getChildCount();
                int itemCount = layoutManager.getItemCount();
                // --itemCount turns the count into the last index, so with 10 items this fires
                // when position 9 is fully visible. The childCount check stops an empty list,
                // whose -1 position would match -1, from triggering a load. Acting only on the
                // idle state means one check per settled scroll.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && childCount > 0 && lastCompletelyVisibleItemPosition >= --itemCount) {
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
        if (total >= page && requestRoomLevelFlag) {
            // The flag is cleared before the request so that further idle events cannot start a
            // second append before this one answers.
            requestRoomLevelFlag = false;
            requestRoomLevel(false);
        }
    }

    @Override
    public void onClick(RoomInfoData2 rowsBean, int type) {
        // Type 1 opens the space and any other type enters the room. Both use roomId, or id when
        // roomId is empty.
        if (type ==1){
            ((ViewBaseActivity)mActivity).gotoSpace(TextUtils.isEmpty(rowsBean.roomId) ? rowsBean.id : rowsBean.roomId);
        }else {
            ((ViewBaseActivity)mActivity).enterRoom(TextUtils.isEmpty(rowsBean.roomId) ? rowsBean.id : rowsBean.roomId);
        }
    }

    @Override
    public void onRefresh() {
        // Refresh ignores requestRoomLevelFlag. Bumping the generation makes any older in-flight
        // page response be dropped instead of being appended to the new list.
        page = 1;
        requestGeneration++;
        requestRoomLevel(true);
    }

    public void requestSearch(String seacherName){
        // The flag only becomes true again when a room-level request of the current generation
        // finishes, so bottom loads stay off over search results until the next refresh.
        requestRoomLevelFlag = false;
        requestGeneration++;
        // Any running refresh spinner is stopped, because its response will now be dropped as
        // stale.
        mSwipe.setRefreshing(false);
        adapter.setData(null);
        adapter.notifyDataSetChanged();
        ParcelablePoolObject poolObject = Model.peekInstance().getPoolObject();
        poolObject.getData().putString("searchName", seacherName);
        // The pooled object, with searchName in its bundle, travels as the message's obj to
        // HttpUtil2.
        Message message = Message.obtain(null, 262176, poolObject);
        CallBack callBack = new CallBack<JsonElement>() {
            @Override
            public void onCallBack(JsonElement obj) {
                // Callbacks that arrive after the fragment is detached are ignored, since
                // mActivity and mTag would be used.
                if (isAdded()){
                    try {
                        JsonObject asJsonObject = obj.getAsJsonObject();
                        // Without rows the list stays empty, but the loading view is still hidden
                        // below.
                        if(asJsonObject.has("rows")) {
                            JsonElement rows = asJsonObject.get("rows");
                            Gson gson =new Gson();
                            // Rows are parsed first into JsonObjects and then each one into
                            // RoomInfoData2.
                            Type type = new TypeToken<ArrayList<JsonObject>>(){}.getType();
                            ArrayList<JsonObject> list = gson.fromJson(rows, type);
                            ArrayList<RoomInfoData2> list2 =new ArrayList<RoomInfoData2>();
                            for (JsonObject o : list) {
                                list2.add(new Gson().fromJson(o, RoomInfoData2.class));
                            }
                            if (adapter != null){
                                adapter.setData(list2);
                                adapter.notifyDataSetChanged();
                            }
                        }
                        ((RoundTubeClassFragment)mTag).StartORcancelLoad(false);

                    }catch (Exception e){
                        // Any parse or cast failure takes the error path, which hides the loading
                        // view and shows a toast.
                        onError("解析错误");
                    }
                }

            }
            @Override
            public void onError(String msg) {
                if (isAdded()){
                    ((RoundTubeClassFragment)mTag).StartORcancelLoad(false);
                    ToastUtils.getToastUtils().showToast(mActivity, msg);
                }
            }
        };
        HttpUtil2.getInstance().httpRequest(message, callBack);
    }
    /**
     * isClear true (refresh) empties the list before the request and replaces it on success. False
     * (bottom load) keeps the items and appends the new page.
     */
    private void requestRoomLevel(final boolean isClear) {

        if (isClear && adapter != null) {
            adapter.setData(null);
            adapter.notifyDataSetChanged();
        }

        // The generation is captured at send time so that the callbacks can tell whether a refresh
        // or search has happened since.
        final int generation = requestGeneration;
        // Only the page number varies. The other filters are empty strings.
        RoomData.findRoomLevel("", "", page, "", new CallBack<JsonElement>() {
            @Override
            public void onCallBack(JsonElement obj) {
                Log.e(TAG, System.currentTimeMillis() +"=end");
                if (isAdded() && generation == requestGeneration){
                    // A finished current request re-enables bottom loading.
                    requestRoomLevelFlag = true;
                    mSwipe.setRefreshing(false);
                    if (obj.isJsonObject()) {
                        JsonObject asJsonObject = obj.getAsJsonObject();
                        // If totalPages is missing, page is not advanced, so the next bottom load
                        // asks for the same page again.
                        if (asJsonObject.has("totalPages")) {
                            total = asJsonObject.get("totalPages").getAsInt();
                            page++;
                        }
                        if (asJsonObject.has("rows")) {
                            JsonElement rows = asJsonObject.get("rows");
                            // This path parses rows with fastjson, while the search path uses
                            // Gson.
                            List<RoomInfoData2> list =  JSON.parseArray(rows.toString(),RoomInfoData2.class);

                            if (adapter != null) {
                                if (isClear) {
                                    adapter.setData(list);
                                } else {
                                    adapter.addData(list);
                                }
                                adapter.notifyDataSetChanged();
                                Log.e(TAG, System.currentTimeMillis() +"=notifyDataSetChanged");
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(String msg) {

                // On error the flag is restored and page is unchanged, so scrolling to the bottom
                // again retries the same page.
                if (isAdded() && generation == requestGeneration){
                    requestRoomLevelFlag = true;
                    mSwipe.setRefreshing(false);//停止数据加载
                    ToastUtils.getToastUtils().showToast(mActivity, msg);
                }
            }
        });


    }

    @Override
    public boolean onBackPressed() {
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }


}
