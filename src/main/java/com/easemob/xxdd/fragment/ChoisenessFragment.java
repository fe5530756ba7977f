/*
 * Shows a recommended-rooms list in a two-column HeaderGridView with a three-page image banner as
 * its header. Rooms are fetched page by page from RoomData.getAllRoom, eight per request. Fetches
 * start from pull-to-refresh, from reaching the bottom of the grid, from onResume, and from a
 * two-minute timer. A sequence number makes responses from before the latest refresh be ignored.
 * Tapping a room looks it up with findRoomByRoomId and opens RoomMainActivity; tapping a banner
 * page opens one of three activities. The host must be MainActivity2, whose title bar is filled
 * through the InitTitle methods. Toasts appear only while the parent pager shows this page.
 */
package com.easemob.xxdd.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.easemob.xxdd.PublicApplication;
import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.AnnouncementActivity;
import com.easemob.xxdd.activity.DlsqActivity;
import com.easemob.xxdd.activity.LssqActivity;
import com.easemob.xxdd.activity.MainActivity2;
import com.easemob.xxdd.activity.RoomMainActivity;
import com.easemob.xxdd.adapter.ChoisenessAdapter;
import com.easemob.xxdd.adapter.MyViewPageAdapter;
import com.easemob.xxdd.data.RoomData;
import com.easemob.xxdd.interfacelist.InitTitle;
import com.easemob.xxdd.interfacelist.MyItemClickListener;
import com.easemob.xxdd.model.data.ChiosenessRoomInfoData;
import com.easemob.xxdd.model.data.UserFootPrintData;
import com.easemob.xxdd.rx.http.CallBack;
import com.easemob.xxdd.util.GlideHelper;
import com.easemob.xxdd.util.ToastUtils;
import com.easemob.xxdd.view.HeaderGridView;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 精选Fragment
 */
public class ChoisenessFragment extends BaseOprationFragmentV4 implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, MyItemClickListener, InitTitle {
    @Override
    protected FragmentManager getAvailFragmentManager() {
        return getChildFragmentManager();
    }

    private HeaderGridView mGv;

    private SwipeRefreshLayout swipe;

    /**
     * total is the server's page count, or -1 while unknown; pageNo is the next page to ask for,
     * starting at 1.
     */
    private int total, pageNo;

    /**
     * Set while a request is in flight, so scroll-triggered calls do not send a second request for
     * the same page.
     */
    private boolean loading;

    /**
     * Bumped by every refresh; a callback whose captured value no longer matches belongs to an old
     * list and is dropped.
     */
    private int requestSeq;

    private SharedPreferences sp;

    private Resources res;

    private MainActivity2 mActivity;

    private String globalId;

    private ViewPager viewPager;

    /**
     * The fragment set as target; isToast, the banner teacher check and initLeft all cast it, so
     * they depend on what the parent set.
     */
    private Fragment mTag;

    private List<ChiosenessRoomInfoData> list = new ArrayList<>();

    private MyViewPageAdapter adapter2;

    private ChoisenessAdapter mAdapter;

    /**
     * Holds the three banner ImageViews keyed 0 to 2; the adapter and the wrap-around in
     * pageSwitchHandler both assume exactly three.
     */
    public SparseArrayCompat<ImageView> listImage = new SparseArrayCompat<>();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast means only a MainActivity2 can host this fragment.
        mActivity = (MainActivity2) activity;
        res = mActivity.getResources();
        sp = mActivity.getSharedPreferences("userinfo", MainActivity2.MODE_PRIVATE);
        // The user's globalId is read once at attach time and is sent with every room-list
        // request.
        globalId = sp.getString("globalId", "");
        mTag = getTargetFragment();
    }

    public void initImage() {
        // Indexes 0 and 1 load image_viewpage0 and image_viewpage1, but index 2 loads
        // image_viewpage3.
        for (int i = 0; i < 3; i++) {
            ImageView mImageView = new ImageView(getActivity());
            if (i == 0) {
                GlideHelper.peekInstance().getIdBitmap(mActivity, R.drawable.image_viewpage0, mImageView, R.drawable.image_viewpage0);
            } else if (i == 1) {
                GlideHelper.peekInstance().getIdBitmap(mActivity, R.drawable.image_viewpage1, mImageView, R.drawable.image_viewpage1);
            } else if (i == 2) {
                GlideHelper.peekInstance().getIdBitmap(mActivity, R.drawable.image_viewpage3, mImageView, R.drawable.image_viewpage3);
            }
            listImage.put(i, mImageView);
        }
    }

    public void initHeadView() {
        viewPager = new ViewPager(mActivity);
        // The banner height is 5/12 of the screen width, e.g. 1080 px wide gives 450 px.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PublicApplication.getInstance().ScreenWidth * 5 / 12);
        viewPager.setLayoutParams(params);

        mGv.addHeaderView(viewPager);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mPageSelect = position;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // When the pager comes to rest, the next auto-advance is queued in 4 s, and each
                // advance ends in another rest, so the loop keeps going. A drag cancels the
                // pending advance so it cannot jump pages under the finger.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    pageSwitchHandler.sendEmptyMessageDelayed(1, 4000);
                } else if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    pageSwitchHandler.removeCallbacksAndMessages(null);
                }
            }
        });
        initImage();
        adapter2 = new MyViewPageAdapter(mActivity, listImage);
        adapter2.setOnListener(this);
        viewPager.setAdapter(adapter2);
    }

    /**
     * Tracks the banner page last selected, updated by onPageSelected and read by the auto-advance
     * handler.
     */
    public int mPageSelect = 0;
    private Handler pageSwitchHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Page 2 is the last of the three, so the banner wraps back to page 0; otherwise
                // it moves one page forward.
                if (mPageSelect == 2) {
                    viewPager.setCurrentItem(0);
                } else {
                    viewPager.setCurrentItem(mPageSelect + 1);
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.choiseness_fragment_layout, null);
        // Resets paging before the view is built; the first data arrives from onRefresh in
        // onResume.
        pageNo = 1;
        total = -1;
        mGv = (HeaderGridView) view.findViewById(R.id.choiseness_gv);
        initHeadView();
        mAdapter = new ChoisenessAdapter();
        mGv.setAdapter(mAdapter);
        // Two columns, which the position offset in onItemClick relies on.
        mGv.setNumColumns(2);
        swipe = (SwipeRefreshLayout) view.findViewById(R.id.choiseness_swipe_ly);
        mGv.setOnScrollListener(this);
        swipe.setOnRefreshListener(this);
        swipe.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        mGv.setOnItemClickListener(this);
        return view;
    }

    /**
     * Message 3 re-runs onRefresh, which queues the next one, so the list reloads every 120000 ms
     * (two minutes) while the fragment is resumed.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 3) {
                onRefresh();
            }
        }
    };

    @Override
    public void onRefresh() {
        // Removes any queued timer refresh first, so a manual refresh restarts the two-minute
        // countdown instead of adding a second timer.
        refreshHandler.removeMessages(3);
        list.clear();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        pageNo = 1;
        total = -1;
        // Invalidates any request still in flight, and loading is cleared so getRoomData below is
        // not blocked by it.
        requestSeq++;
        loading = false;
        getRoomData();
        refreshHandler.sendEmptyMessageDelayed(3, 120000);
    }

    private void getRoomData() {
        try {
            // Stops once the next page passes the server's count. For example, with totalPages 3,
            // a reply for pageNo 3 sets pageNo to 4, and the next bottom-scroll ends here with a
            // toast.
            if (total != -1 && total < pageNo) {
                swipe.setRefreshing(false);
                if (isToast()){
                    ToastUtils.getToastUtils().showToast(mActivity, "没有数据啦！");
                }
            } else if (!loading) {
                loading = true;
                // The sequence value is captured at send time, so a refresh made while waiting
                // makes this reply be ignored.
                final int seq = requestSeq;
                RoomData.getAllRoom("8", pageNo + "", globalId, new CallBack<JsonElement>() {
                    @Override
                    public void onCallBack(JsonElement result) {
                        if (seq != requestSeq) {
                            return;
                        }
                        loading = false;
                        try {
                            JSONObject object = new JSONObject(result.toString());
                            if (object == null) {
                                swipe.setRefreshing(false);
                                return;
                            }
                            // A missing or null code counts as success, like a code of "0".
                            if (object.isNull("code") || object.get("code").toString().equals("0")) {
                                if (object.has("totalPages")) {
                                    total = object.getInt("totalPages");
                                }
                                if (object.has("pageNo")) {
                                    // The next page is taken from the server's pageNo plus one,
                                    // not from the local counter.
                                    pageNo = object.getInt("pageNo") + 1;
                                }
                                if (object.has("rows")) {
                                    List<ChiosenessRoomInfoData> list2 = JSON.parseArray(object.getString("rows"), ChiosenessRoomInfoData.class);
                                    // Rows are appended, so the list grows across pages until
                                    // onRefresh clears it.
                                    list.addAll(list2);
                                    if (mAdapter != null) {
                                        mAdapter.setData(list);
                                        mAdapter.notifyDataSetChanged();
                                    }
                                }
                                swipe.setRefreshing(false);
                            } else {
                                if (isToast()){
                                    ToastUtils.getToastUtils().showToast(mActivity, "没有数据啦！");
                                }
                                swipe.setRefreshing(false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            swipe.setRefreshing(false);
                        }
                    }

                    // On failure loading is reset, so the same page is asked for again on the next
                    // trigger.
                    @Override
                    public void onError(String e) {
                        if (seq != requestSeq) {
                            return;
                        }
                        loading = false;
                        swipe.setRefreshing(false);
                    }
                });
            }
        } catch (Exception e) {
            // If the call throws before a callback, loading is reset so later triggers can still
            // fetch.
            loading = false;
            swipe.setRefreshing(false);
            String msg = e.getMessage();
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // With firstVisibleItem at 0 this is the top child; refresh is allowed only when the grid
        // is scrolled fully to the top, so dragging down elsewhere scrolls the grid instead.
        View firstView = absListView.getChildAt(firstVisibleItem);
        if (firstVisibleItem == 0 && (firstView == null || firstView.getTop() == 0)) {
            swipe.setEnabled(true);
        } else {
            swipe.setEnabled(false);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // getRoomData itself decides whether another page exists or a request is already running.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && absListView.getLastVisiblePosition() == absListView.getCount() - 1) {
            // 当最后可见item的position==总数-1的时候表示滚到底部
            getRoomData();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Grid positions count two slots ahead of the rooms, so position 2 maps to list index 0
        // and tapping one of those first two slots would index below zero.
        ChiosenessRoomInfoData roomInfoData = list.get(position - 2);
        if (null != roomInfoData) {
            enterRoom(roomInfoData.id + "");
        }
    }

    protected void enterRoom(final String roomId){
        // Errors from the lookup are ignored, so a failed lookup leaves the user where they are.
        RoomData.findRoomByRoomId(roomId, new CallBack<JsonElement>() {
            @Override
            public void onError(String e) {
            }
            @Override
            public void onCallBack(JsonElement result) {
                if (result != null) {
                    try {
                        JSONObject object = new JSONObject(result.toString());

                        if (object.isNull("code") || object.get("code").toString().equals("0")) {

                            if(object != null){
                                try {
                                    // The whole response object is parsed into UserFootPrintData,
                                    // then openStyle is copied into openstly, which the parse does
                                    // not fill.
                                    UserFootPrintData data = com.alibaba.fastjson.JSON.parseObject(object + "",UserFootPrintData.class);
                                    data.openstly  = object.getString("openStyle");
                                    //进入房间
                                    Intent intent = new Intent();
                                    intent.setClass(PublicApplication.getInstance(), RoomMainActivity.class);
                                    intent.putExtra("roomId", roomId);
                                    intent.putExtra("userId", PublicApplication.getInstance().getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("globalId", ""));
                                    intent.putExtra("openSource", "");
                                    intent.putExtra("UserFootPrintData",data);
                                    // Started through the activity with request code 117, so the
                                    // result goes to MainActivity2 rather than to this fragment.
                                    mActivity.startActivityForResult(intent, 117);
                                } catch (Exception e) {
                                    if (isToast()){
                                        ToastUtils.getToastUtils().showToast(mActivity, "房间数据异常");
                                    }
                                }
                            }
                        } else {
                            if (isToast()){
                                // A non-zero code shows the server's own msg text.
                                ToastUtils.getToastUtils().showToast(mActivity, object.getString("msg"));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to this screen reloads from page 1 and restarts the two-minute timer.
        onRefresh();
        pageSwitchHandler.removeCallbacksAndMessages(null);
        // The first banner advance comes after 2 s; later ones follow the 4 s idle rule.
        pageSwitchHandler.sendEmptyMessageDelayed(1, 2000);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both loops stop while paused, so no page switches or reloads run in the background.
        pageSwitchHandler.removeCallbacksAndMessages(null);
        refreshHandler.removeCallbacksAndMessages(null);
    }
    @Override
    public void onItemClick(int position) {
        if (position == 0) {
            Intent intent = new Intent();
            intent.setClass(PublicApplication.getInstance(), AnnouncementActivity.class);
            startActivity(intent);
        } else if (position == 1) {
            // If the target is not MainViewPageMainFragment, teacher status cannot be read, and
            // the same refusal toast is shown.
            boolean b = (mTag instanceof MainViewPageMainFragment);
            if (b) {
                boolean isTeacher = ((MainViewPageMainFragment) mTag).IsTeacher;
                if (!isTeacher) {
                    Intent intent = new Intent();
                    intent.setClass(PublicApplication.getInstance(), LssqActivity.class);
                    startActivity(intent);
                } else {
                    if (isToast()){
                        ToastUtils.getToastUtils().showToast(mActivity, "请确认您是否已经是老师了");
                    }
                }
            } else {
                if (isToast()){
                    ToastUtils.getToastUtils().showToast(mActivity, "请确认您是否已经是老师了");
                }
            }
        } else if (position == 2) {
            Intent intent = new Intent();
            intent.setClass(PublicApplication.getInstance(), DlsqActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void initLeft() {
        // The left title image is loaded only when pendingData is non-empty; otherwise it keeps
        // what it showed before.
        if (!TextUtils.isEmpty(mActivity.pendingData)) {
            GlideHelper.peekInstance().
                    getUrlBitmap2(mActivity, mActivity.pendingData,
                            mActivity.imageSize, mActivity.leftImage,
                            R.drawable.index_logo, true);
        }
        mActivity.setMainFragmentEnabled(false);
        // Left-image taps go to the target of the target fragment, which must be a MainFragment
        // for this cast to succeed.
        mActivity.leftImage.setOnClickListener((MainFragment) mTag.getTargetFragment());
    }

    @Override
    public void initCenter() {
        // Clears the shared title bar before adding this page's centred 18sp title.
        mActivity.titleLayout.removeAllViews();
        TextView textView = new TextView(mActivity);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        textView.setLayoutParams(layoutParams);
        textView.setTextColor(res.getColor(R.color.white));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textView.setGravity(Gravity.CENTER);
        textView.setText("推荐");
        mActivity.titleLayout.addView(textView);
    }

    @Override
    public void initRight() {
        if (mActivity.rightImage.getVisibility() == View.GONE) {
            mActivity.rightImage.setVisibility(View.VISIBLE);
        }
    }

    private boolean isToast(){
        // True only when the parent is MainViewPageMainFragment and its current item is 1, so a
        // page loading in the background stays silent.
        return (mTag instanceof MainViewPageMainFragment&&((MainViewPageMainFragment) mTag).getmNowCurrentItem()==1);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
