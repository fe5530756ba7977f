/*
 * Shows the signed-in user's bill as three switchable lists of income, consumption and recharge
 * rows for one month, plus a monthly income total. onCreateView binds the views and builds the
 * adapters, then initListView loads every tab for the current month. Tapping a month box opens a
 * picker that reloads only the visible tab. Income and consumption pages are fetched on an RxJava
 * io thread and handed to setIncome/setConsumer on the main thread, with subscriptions kept in
 * mCom until detach; recharge pages and the total use callbacks. Each list requests its next page
 * when it comes to rest on its last row, using its own page counter, and the field tag decides
 * which tab's errors and empty results raise a toast.
 */
package com.easemob.xxdd.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.easemob.xxdd.PublicApplication;
import com.easemob.xxdd.R;
import com.easemob.xxdd.controller.Controller;
import com.easemob.xxdd.data.ConsumeData;
import com.easemob.xxdd.rx.http.CallBack;
import com.easemob.xxdd.util.ToastUtils;
import com.easemob.xxdd.view.SegmentControlView;
import com.google.gson.JsonElement;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the segment listener so onSegmentControlViewClick can switch between the three tab
 * containers; the root view's touches are routed to onTouch.
 */
public class UserBillFragment extends BaseOprationFragmentV4 implements SegmentControlView.onSegmentControlViewClickListener {
    protected SegmentControlView segmentControlView;
   public ListView srLv;//收入列表
    public ListView xfLv;//消费列表
    public ListView czLv;//充值列表
    /**
     * Index of the last visible income row, updated on every scroll and compared with the
     * adapter's last index to detect the end of the list; xflastItem and czlastItem do the same
     * for the other two lists.
     */
    int lastItem;
    int xflastItem;
    int czlastItem;
    /**
     * Each adapter binds the row-map keys srSJ, srSJm, srGc and srXd to the row views; initIncome
     * and initCoumer rebuild sa and xfsa.
     */
    SimpleAdapter sa;
    SimpleAdapter xfsa;
    private SimpleAdapter czsa;
    /**
     * Backing lists for the income and consumption adapters. They are changed in place, and must
     * stay the same objects the adapters were built with, so that notifyDataSetChanged shows new
     * rows.
     */
    public List srList = new ArrayList();
    public List xfList = new ArrayList();
    /**
     * Stays null until the first non-empty recharge page arrives, and a fresh list replaces it on
     * each first page, so code that touches it checks for null.
     */
    public List czList;
    /**
     * Visible tab: 1 income, 2 consumption, 3 recharge, set by onSegmentControlViewClick. It
     * starts at 1 to match the income tab shown first, and only the matching tab's failures and
     * empty results show a toast.
     */
    public int tag = 1;
    /**
     * Page number of the next income request, starting at 1; page 1 makes setIncome replace rows
     * instead of appending them. xfnum and cznum serve the same role for consumption and recharge.
     */
    int num = 1;
    int xfnum = 1;
    public LinearLayout sr;
    public LinearLayout xf;
    public LinearLayout cz;
    int cznum = 1;

    /**
     * Month boxes, one per tab; each shows the picked month and opens the picker when tapped, and
     * paging reads the month back from them.
     */
    private EditText mSred;
    private EditText mXfed;
    private EditText mCzed;

    private TextView srTotalConsumer;   /*总收入统计*/
    /**
     * Holds the income and consumption subscriptions so onDetach can dispose them all at once.
     */
    CompositeDisposable mCom = new CompositeDisposable();

    @Override
    protected FragmentManager getAvailFragmentManager() {
        // Child manager, so the month picker shown from creatSetTimeDialog belongs to this
        // fragment.
        return getChildFragmentManager();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order below matters: init finds the ListViews and month boxes, initCoumer and initIncome
        // attach adapters to those lists, and initListView's loads need both the adapters and the
        // boxes.
        View v = inflater.inflate(R.layout.xxdd_my_zd_layout2, null);
        v.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only while the fragment is still attached to its activity.
                if(isAdded()) mActivity.onBackPressed();
            }
        });
        // onTouch returns true, so touches on the root view are claimed here and don't fall
        // through to views behind this fragment.
        v.setOnTouchListener(this);
        init(v);
        initCoumer();
        initIncome();
        initListView();
        return v;
    }

    /**
     * Builds the income adapter over srList and installs the load-more listener;
     * creatSetTimeDialog calls it again because setIncome removes the listener once the last page
     * has arrived.
     */
    private void initIncome() {
        sa = new SimpleAdapter(mActivity, srList, R.layout.xxdd_sr_list,
                new String[]{"srSJ", "srSJm", "srGc", "srXd"}, new int[]{R.id.srSJ, R.id.srSJm, R.id.srGc, R.id.srXd});
        srLv.setAdapter(sa);
        srLv.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                int itemsLastIndex = sa.getCount() - 1;    //数据集最后一项的索引
                // Loads more only when the list has stopped with its last row visible: with 20
                // rows and lastItem 19, 19 equals 20 - 1, so num becomes 2 and page 2 is fetched.
                if (lastItem == itemsLastIndex && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    //加载下一页
                    num++;
                    // The month is read back from the box and put into formatMonth's form, so
                    // paging stays on the month on screen.
                    getIncome(formatMonth(mSred.getText().toString()));
                }
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Last visible index: first visible row 12 with 8 rows visible gives 12 + 8 - 1 =
                // 19.
                lastItem = firstVisibleItem + visibleItemCount - 1;
            }
        });

    }

    /**
     * Same setup as initIncome, for the consumption list with xflastItem and xfnum;
     * creatSetTimeDialog reruns it to restore a listener that setConsumer removed.
     */
    private void initCoumer() {
        //sr_list
        xfsa = new SimpleAdapter(mActivity, xfList, R.layout.xxdd_sr_list,
                new String[]{"srSJ", "srSJm", "srGc", "srXd"}, new int[]{R.id.srSJ, R.id.srSJm, R.id.srGc, R.id.srXd});
        xfLv.setAdapter(xfsa);
        xfLv.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                int itemsLastIndex = xfsa.getCount() - 1;    //数据集最后一项的索引
                if (xflastItem == itemsLastIndex && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    //加载下一页
                    xfnum++;
                    getConsumer(formatMonth(mXfed.getText().toString()));
                }
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                xflastItem = firstVisibleItem + visibleItemCount - 1;
            }
        });

    }

    private void init(View v) {
        srLv = (ListView) v.findViewById(R.id.srLv);
        xfLv = (ListView) v.findViewById(R.id.xfLv);
        czLv = (ListView) v.findViewById(R.id.czLv);

        sr = (LinearLayout) v.findViewById(R.id.sr);
        xf = (LinearLayout) v.findViewById(R.id.xf);
        cz = (LinearLayout) v.findViewById(R.id.cz);


        mSred = (EditText) v.findViewById(R.id.sr_ed);
        // Not focusable, so tapping never brings up the keyboard; the text changes only through
        // the month picker.
        mSred.setFocusable(false);
        srTotalConsumer = (TextView)v.findViewById(R.id.sr_tv);
        mSred.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                creatSetTimeDialog();
            }
        });
        mXfed = (EditText) v.findViewById(R.id.xf_ed);
        mXfed.setFocusable(false);
        mXfed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                creatSetTimeDialog();
            }
        });
        mCzed = (EditText) v.findViewById(R.id.cz_ed);
        mCzed.setFocusable(false);
        mCzed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                creatSetTimeDialog();
            }
        });

        /*更改semgentcontrolview的宽度*/
        segmentControlView = (SegmentControlView)v.findViewById(R.id.segmentControlView);
        ViewGroup.LayoutParams lp = segmentControlView.getLayoutParams();
        // The segment control takes three fifths of the screen width, e.g. 1080 px gives 1080 * 3
        // / 5 = 648.
        lp.width = PublicApplication.getInstance().ScreenWidth * 3 / 5;
        segmentControlView.setLayoutParams(lp);
        segmentControlView.setOnSegmentControlViewClickListener(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Disposing here keeps pending income and consumption results from reaching
        // setIncome/setConsumer after detach; the callback-based loads rely on their isAdded
        // checks instead.
        mCom.clear();
    }

    /**
     * Fills every tab for the current month. The boxes show the month through formatMonth2 while
     * requests get formatMonth's form, e.g. YYYY-03 is shown and YYYY-3 is sent.
     */
    public void initListView() {
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        String time = formatMonth(sdf.format(d));
        String time2 = sdf.format(d);
        mSred.setText(formatMonth2(time2));
        mXfed.setText(formatMonth2(time2));
        mCzed.setText(formatMonth2(time2));
        getIncome(time);
        getTotalIncome(time);/*获取总收入*/
        getConsumer(time);
        getRecharge(time);

    }

    /**
     * Keeps year and month, dropping a leading zero and anything after the month: YYYY-03 or
     * YYYY-03-15 gives YYYY-3, and YYYY-11 stays as it is. A month that starts with 0 has a second
     * digit from 1 to 9, so replacing every '0' removes only the leading one. Text without a '-'
     * is returned unchanged.
     */
    private String formatMonth(String time) {
        String[] ss = time.split("-");
        String key;
        if (ss.length >= 2) {
            key = ss[1];
            String s = ss[1].substring(0, 1);
            if (s.equals("0")) {
                key = ss[1].replace("0", "");
            }
            time = ss[0] + "-" + key;
        }
        return time;
    }

    /**
     * Returns the first two '-' parts as they are, keeping the month's leading zero: YYYY-03-15
     * gives YYYY-03. Text without a '-' is returned unchanged.
     */
    private String formatMonth2(String time) {
        String[] ss = time.split("-");
        String key;
        if (ss.length >= 2) {
            key = ss[1];
            String s = ss[1].substring(0, 1);
            if (s.equals("0")) {
                ss[1].replace("0", "");
            }
            time = ss[0] + "-" + key;
        }
        return time;
    }

    private void getRecharge(String time) {
        // Loads page cznum of the month's recharges through a callback. Each non-empty first page
        // rebuilds czList and the adapter, and a load-more listener is added only when more pages
        // remain.
        ConsumeData.findRechargeByUserId(Controller.peekInstance().getmUserInfoController().getUserInfo().globalId,
                "1", "" + cznum, "20", time, new CallBack<JsonElement>() {
            @Override
            public void onCallBack(JsonElement result) {
                // The reply can arrive after the fragment is gone, so it is dropped unless the
                // fragment is still attached.
                if(!isAdded()) return;
                if (result != null) {
                    JSONObject json = null;
                    try {
                        json = new JSONObject(result.toString());
                        // A missing or null code, or a code of 0, counts as success; any other
                        // code shows the server's msg.
                        if(json.isNull("code") || json.getInt("code") == 0){
                            if (json != null && json.getJSONArray("rows").length() != 0) {
                                // A new list for each first page drops the previous month's rows
                                // without clearing them.
                                czList = new ArrayList();
                                JSONArray jsonArray = json.getJSONArray("rows");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    Map map = new HashMap();
                                    // createTime is split at its space into the date and time
                                    // columns; a value with no space makes ss[1] throw, which ends
                                    // in the outer catch.
                                    String[] ss = jsonArray.getJSONObject(i).getString("createTime").split(" ");
                                    map.put("srSJ", ss[0]);
                                    map.put("srSJm", ss[1]);
                                    // Known payWay codes become display labels, and any other
                                    // value gets the generic label from the else branch.
                                    String memo = jsonArray.getJSONObject(i).getString("payWay");
                                    if (memo.equals("alipay")) {
                                        memo = "【支付宝】";
                                    } else if (memo.equals("wechat") || memo.equals("wechatApp")) {
                                        memo = "【微信】";
                                    } else if (memo.equals("union")) {
                                        memo = "【银联】";
                                    } else if (memo.equals("1")) {
                                        memo = "余额";
                                    } else if (memo.equals("2")) {
                                        memo = "代理余额";
                                    } else {
                                        memo = "其他";
                                    }
                                    // Row text is the label followed by the amount, e.g. money
                                    // "50" gives label + "，充值50元"; srXd holds the bare amount.
                                    map.put("srGc", memo + "，充值" + jsonArray.getJSONObject(i).getString("money") + "元");
                                    map.put("srXd", jsonArray.getJSONObject(i).getString("money"));
                                    // Discount column: discountsMoney when the row has it,
                                    // otherwise "0".
                                    map.put("srZxd",jsonArray.getJSONObject(i).has("discountsMoney") ?
                                            jsonArray.getJSONObject(i).getString("discountsMoney") : "0");

                                    czList.add(map);
                                }
                                // Uses the five-column row layout so the discount key srZxd has a
                                // view to bind to.
                                czsa = new SimpleAdapter(mActivity, czList, R.layout.xxdd_sr_list2,
                                        new String[]{"srSJ", "srSJm", "srGc", "srXd","srZxd"},
                                        new int[]{R.id.srSJ, R.id.srSJm, R.id.srGc, R.id.srXd,R.id.srZxd});
                                czLv.setAdapter(czsa);
                                int pageNo_index = json.getInt("pageNo");
                                int totalPages = json.getInt("totalPages");
                                // More pages exist only when pageNo differs from totalPages: page
                                // 1 of 3 installs the listener, and page 1 of 1 installs none.
                                if (pageNo_index != totalPages) {
                                    czLv.setOnScrollListener(new AbsListView.OnScrollListener() {
                                        public void onScrollStateChanged(AbsListView view, int scrollState) {

                                            try {
                                                int itemsLastIndex = czsa.getCount() - 1;    //数据集最后一项的索引
                                                if (czlastItem == itemsLastIndex && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                                                    // The counter is raised before the request so the
                                                    // following page is asked for; the month is the one
                                                    // getRecharge was called with.
                                                    cznum++;
                                                    ConsumeData.findRechargeByUserId(Controller.peekInstance().getmUserInfoController().getUserInfo().globalId,
                                                            "1", "" + cznum, "20", time, new CallBack<JsonElement>() {
                                                        @Override
                                                        public void onCallBack(JsonElement result) {
                                                            if (result != null) {
                                                                JSONObject json = null;
                                                                try {
                                                                    json = new JSONObject(result.toString());
                                                                    if(json.isNull("code") || json.getInt("code") == 0){
                                                                        // Appends into the current czList and refreshes the
                                                                        // adapter; an empty page removes the listener so
                                                                        // paging stops.
                                                                        if (json != null && json.getJSONArray("rows").length() != 0) {
                                                                            JSONArray jsonArray = json.getJSONArray("rows");
                                                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                                                Map map = new HashMap();
                                                                                String memo = jsonArray.getJSONObject(i).getString("payWay");
                                                                                if (memo.equals("alipay")) {
                                                                                    memo = "【支付宝】";
                                                                                } else if (memo.equals("wechat") || memo.equals("wechatApp")) {
                                                                                    memo = "【微信】";
                                                                                } else if (memo.equals("union")) {
                                                                                    memo = "【银联】";
                                                                                }
                                                                                map.put("srGc", memo + "，充值" + jsonArray.getJSONObject(i).getString("money") + "元");
                                                                                map.put("srXd", jsonArray.getJSONObject(i).getString("money"));
                                                                                czList.add(map);
                                                                            }
                                                                            czsa.notifyDataSetChanged();
                                                                        } else {
                                                                            czLv.setOnScrollListener(null);
                                                                        }
                                                                    } else {
                                                                        ToastUtils.getToastUtils().showToast(mActivity, json.getString("msg"));
                                                                    }
                                                                } catch (JSONException e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }
                                                        }

                                                        @Override
                                                        public void onError(String error) {

                                                        }
                                                    });

                                                }
                                            } catch (Exception e) {
                                                // Failures while paging show a toast only when the
                                                // recharge tab is visible.
                                                e.printStackTrace();
                                                if (tag == 3) {
                                                    ToastUtils.getToastUtils().showToast(mActivity, "网络不给力，数据异常");
                                                }
                                            }
                                        }

                                        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                                            czlastItem = firstVisibleItem + visibleItemCount - 1;
                                        }
                                    });
                                }
                            } else {
                                // No rows: the toast appears only on the recharge tab, and the
                                // list is emptied and redrawn. SimpleAdapter is a BaseAdapter,
                                // which makes the cast hold.
                                if (tag == 3) ToastUtils.getToastUtils().showToast(mActivity, "暂无数据");
                                if (czList != null) {
                                    czList.clear();
                                }
                                if (czLv != null && czLv.getAdapter() != null) {
                                    ((BaseAdapter) czLv.getAdapter()).notifyDataSetChanged();
                                }
                            }
                        }else {
                            ToastUtils.getToastUtils().showToast(mActivity, json.getString("msg"));
                        }
                    } catch (Exception e) {
                        // Any failure in parsing or building rows shows a toast only when the
                        // recharge tab is visible.
                        if (tag == 3) {
                            ToastUtils.getToastUtils().showToast(mActivity, "网络不给力，数据异常");
                        }
                    }
                }
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    /**
     * Fetches one consumption page on an io thread and delivers it on the main thread. The user id
     * goes in the first slot with null in the second, and getIncome swaps them; that swap is what
     * picks spending or income from the same query. xfnum is read when the request runs, so it
     * must be set before this call.
     */
    private void getConsumer(final String time) {
        try {
            Disposable disposable = Flowable.create(new FlowableOnSubscribe<JSONObject>() {
                @Override
                public void subscribe(FlowableEmitter<JSONObject> e) throws Exception {
                    e.onNext(ConsumeData.findConsumeByGlobalId(Controller.peekInstance().getmUserInfoController().getUserInfo().globalId, null, "" + xfnum, "20", time, mActivity));
                    e.onComplete();
                }
            }, BackpressureStrategy.BUFFER)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<JSONObject>() {
                        @Override
                        public void accept(JSONObject json) throws Exception {
                            // Results reaching a detached fragment are dropped.
                            if(isAdded()) setConsumer(json);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Failures inside the stream show a toast whatever tab is visible.
                            ToastUtils.getToastUtils().showToast(mActivity, "网络不给力，数据异常");
                        }
                    });
            /* 添加到CompositeDisposable */
            mCom.add(disposable);
        } catch (Exception e) {
            // This catch covers only errors raised while building or subscribing the stream; it
            // shows a toast only on the consumption tab.
            if (tag == 2) {
                ToastUtils.getToastUtils().showToast(mActivity, "网络不给力，数据异常");
            }
        }
    }

    /**
     * Adds one page of consumption rows, clearing earlier rows first when xfnum is 1. It uses the
     * same row keys as income so both lists share one row layout. When pageNo reaches totalPages,
     * e.g. page 3 of 3, the scroll listener is removed, and no further page is requested until
     * initCoumer installs it again.
     */
    private void setConsumer(JSONObject json) {
        try {
            if (json != null && json.getJSONArray("rows").length() != 0) {
                JSONArray jsonArray = json.getJSONArray("rows");
                if (xfnum == 1) xfList.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    Map map = new HashMap();
                    String[] ss = jsonArray.getJSONObject(i).getString("createTime").split(" ");
                    map.put("srSJ", ss[0]);
                    map.put("srSJm", ss[1]);
                    map.put("srGc", jsonArray.getJSONObject(i).getString("description"));
                    map.put("srXd", jsonArray.getJSONObject(i).getString("money"));
                    xfList.add(map);
                }
                xfsa.notifyDataSetChanged();

                int pageNo_index = json.getInt("pageNo");
                int totalPages = json.getInt("totalPages");
                if (pageNo_index >= totalPages) {
                    xfLv.setOnScrollListener(null);
                }
            } else {
                // Missing JSON or an empty rows array empties the list and redraws it; the toast
                // appears only on the consumption tab.
                if (tag == 2) ToastUtils.getToastUtils().showToast(mActivity, "暂无数据");
                if (xfList != null) {
                    xfList.clear();
                }
                if (xfLv != null && xfLv.getAdapter() != null) {
                    ((BaseAdapter) xfLv.getAdapter()).notifyDataSetChanged();
                }
            }
        } catch (JSONException e) {
            // Missing rows, pageNo or totalPages lands here; the toast appears only on the
            // consumption tab.
            if (tag == 2) {
                ToastUtils.getToastUtils().showToast(mActivity, "网络不给力，数据异常");
            }
            e.printStackTrace();
        }
    }

    /**
     * Same flow as getConsumer for income, with the user id in the second slot and num as the
     * page.
     */
    private void getIncome(final String time) {
        try {
            Disposable disposable = Flowable.create(new FlowableOnSubscribe<JSONObject>() {
                @Override
                public void subscribe(FlowableEmitter<JSONObject> e) throws Exception {
                    e.onNext(ConsumeData.findConsumeByGlobalId(null, Controller.peekInstance().getmUserInfoController().getUserInfo().globalId, "" + num, "20", time, mActivity));
                    e.onComplete();
                }
            }, BackpressureStrategy.BUFFER)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<JSONObject>() {
                        @Override
                        public void accept(JSONObject json) throws Exception {
                            // Results reaching a detached fragment are dropped.
                            if(isAdded()) setIncome(json);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            ToastUtils.getToastUtils().showToast(mActivity, "网络不给力，数据异常");
                        }
                    });
            /* 添加到CompositeDisposable */
            mCom.add(disposable);
        } catch (Exception e) {
            // Only errors during stream setup land here; the toast appears only on the income tab.
            if (tag == 1) {
                ToastUtils.getToastUtils().showToast(mActivity, "网络不给力，数据异常");
            }
        }
    }

    /**
     * Adds one income page, clearing srList first when num is 1, and removes the load-more
     * listener once pageNo reaches totalPages. An empty result empties the list, and a toast
     * appears only when the income tab is visible.
     */
    private void setIncome(JSONObject json) {
        try {
            if (json != null && json.getJSONArray("rows").length() != 0) {
                JSONArray jsonArray = json.getJSONArray("rows");
                if (num == 1) srList.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    Map map = new HashMap();
                    String[] ss = jsonArray.getJSONObject(i).getString("createTime").split(" ");
                    map.put("srSJ", ss[0]);
                    map.put("srSJm", ss[1]);
                    map.put("srGc", jsonArray.getJSONObject(i).getString("description"));
                    map.put("srXd", jsonArray.getJSONObject(i).getString("money"));
                    srList.add(map);
                }
                sa.notifyDataSetChanged();

                int pageNo_index = json.getInt("pageNo");
                int totalPages = json.getInt("totalPages");
                if (pageNo_index >= totalPages) {
                    srLv.setOnScrollListener(null);
                }
            } else {
                if (tag == 1) ToastUtils.getToastUtils().showToast(mActivity, "暂无数据");
                if (srList != null) {
                    srList.clear();
                }
                if (sa != null) {
                    sa.notifyDataSetChanged();
                }
            }
        } catch (JSONException e) {
            if (tag == 1) {
                ToastUtils.getToastUtils().showToast(mActivity, "网络不给力，数据异常");
            }
            e.printStackTrace();
        }
    }

    /**
     * Opens a year-and-month picker limited to the span from two months ago up to now. Picking a
     * month reloads only the visible tab, with its page counter reset where one is used.
     */
    private void creatSetTimeDialog() {
        // 获取时间数据：当前 前推2月
        final SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm",
                Locale.CHINA);
        final Date date = new Date();
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        // Calendar clamps the day when the target month is shorter, e.g. going back two months
        // from the 31st into a 30-day month lands on the 30th.
        calendar.add(Calendar.MONTH, -2);

        String min = s.format(calendar.getTime());
        String max = s.format(date);

        TimeSelectDialogFragmentV4 fragment = new TimeSelectDialogFragmentV4();
        fragment.setInitInfo(new TimeSelectDialogFragmentV4.ResultHandler() {
            @Override
            public void handle(String time) {
                // The picker passes "cancel" when dismissed, and that leaves every tab as it was.
                if (!"cancel".equals(time)) {
                    // Only the visible tab reloads, with the picked month's first page in place of
                    // its rows and its load-more listener back; the other tabs keep their rows.
                    if (tag == 1) {
                        mSred.setText(formatMonth2(time));
                        // The page is reset before loading so setIncome replaces rows instead of
                        // appending, and initIncome restores a load-more listener that an earlier
                        // last page removed.
                        num = 1;
                        initIncome();
                        getIncome(formatMonth(time));
                        // The monthly total exists only for income, so it is refreshed only here.
                        getTotalIncome(formatMonth(time));/*总收入*/
                    } else if (tag == 2) {
                        mXfed.setText(formatMonth2(time));
                        xfnum = 1;
                        initCoumer();
                        getConsumer(formatMonth(time));
                    } else if (tag == 3) {
                        mCzed.setText(formatMonth2(time));
                        // getRecharge builds a new list and adapter for a non-empty first page, so
                        // no list setup is needed before it.
                        getRecharge(formatMonth(time));
                    }

                }
            }
        }, min, max);
        // Day and time columns are hidden and the wheels don't wrap around, so only year and month
        // are picked.
        fragment.setShowSpecificTime(false);
        fragment.setShowDay(false);
        fragment.setSetIsLoop(false);
        fragment.show(getAvailFragmentManager(), "dialogFragment");
    }
    //获取当月总收入
    protected void getTotalIncome(String time){
        // Fetches the month's income total and shows it after a fixed label in srTotalConsumer.
        // Success uses the same code rule as getRecharge, and a reply without body leaves the
        // previous text in place.
        ConsumeData.findConsumeTotalByGlobalId(Controller.peekInstance().getmUserInfoController().getUserInfo().globalId, time, new CallBack<JsonElement>() {
            @Override
            public void onCallBack(JsonElement result) {
                if(!isAdded()) return;
                if (result != null) {
                    JSONObject json = null;
                    try {
                        json = new JSONObject(result.toString());
                        if(json.isNull("code") || json.getInt("code") == 0){
                            if (null != json && json.has("body")) {
                                try {
                                    srTotalConsumer.setText("当月总收入：" + json.getString("body"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }else {
                            ToastUtils.getToastUtils().showToast(mActivity, json.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    public void resetLinearLayout()
    {
    	// Hides all three tab containers so that the caller can then show exactly one.
    	sr.setVisibility(View.GONE);
    	xf.setVisibility(View.GONE);
    	cz.setVisibility(View.GONE);
    }

	@Override
	public void onSegmentControlViewClick(View v, int index) {
		// Segment indexes 0, 1 and 2 map to tags 1, 2 and 3 and to the income, consumption and
		// recharge containers; any other index changes nothing.
		switch(index)
		{
		case 0:
			 tag = 1;
	          resetLinearLayout();
	          sr.setVisibility(View.VISIBLE);
			break;
		case 1:
			 tag = 2;
             resetLinearLayout();
             xf.setVisibility(View.VISIBLE);
			break;
		case 2:
			tag = 3;
            resetLinearLayout();
            cz.setVisibility(View.VISIBLE);
			break;
		}		
	}

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Claims every touch on the root view.
        return true;
    }
}
