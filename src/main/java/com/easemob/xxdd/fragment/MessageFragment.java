/*
 * Shows a paged list of messages fetched on a background thread and appends each page to the
 * adapter, with a footer that loads the next page and a child fragment that stands in when the
 * list is empty. `page` and `totalPage` are shared between the request, which reads them, and the
 * success consumer, which advances them from the server's `pageNo` and `totalPages`. Tapping a row
 * opens the reused detail fragment, which reads rows back through `getData` and `getDataLenth` and
 * deletes through `deletFromInfo`. Load subscriptions are gathered in `mCom` and cleared when the
 * view is destroyed, which also asks the profile fragment to refresh its status.
 */
package com.easemob.xxdd.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.easemob.xxdd.PublicApplication;
import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.ViewBaseActivity;
import com.easemob.xxdd.adapter.MessageAdapter;
import com.easemob.xxdd.controller.Controller;
import com.easemob.xxdd.data.RoomData;
import com.easemob.xxdd.util.ScreenUtils;
import com.easemob.xxdd.model.data.MessageInfoData;
import com.easemob.xxdd.util.ToastUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class MessageFragment extends BaseOprationFragmentV4 implements View.OnClickListener, AdapterView.OnItemClickListener, RefreshNodataFragment.RefreshListener {

    private ListView mMessageLv;
    private MessageAdapter adapter;
    private int page = 1;
    /**
     * -1 means the page count is not yet known, so the first request always passes the gate in
     * `getMessageList`.
     */
    private int totalPage = -1;
    private TextView mMessageDelet;
    private MessageInfoFragment messageInfoFragment;
    /**
     * Holds every load subscription so that `onDestroyView` can drop results that arrive after the
     * view is gone.
     */
    CompositeDisposable mCom = new CompositeDisposable();

    @Override
    public boolean onBackPressed() {
        // The detail fragment is created in `onAttach`, so back closes an open detail first and
        // only then falls through to the host.
        if (messageInfoFragment.isAdded()) {
            remove(messageInfoFragment);
            return true;
        }
        return false;
    }

    /**
     * 刷新我的界面状态
     */
    private void refrshMyInfo() {
        Fragment frag = ((ViewBaseActivity) mActivity).findFragmentForMainGX("MyInfoFragment");
        // The lookup is by name, so the `instanceof` check guards the cast if some other fragment
        // is registered under that name.
        if (frag != null && frag.isAdded() && frag instanceof MyInfoFragment) {
            ((MyInfoFragment) frag).refalshInfoStatus();
        }
    }

    @Override
    protected FragmentManager getAvailFragmentManager() {
        return getChildFragmentManager();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A single detail instance is reused across taps; `onItemClick` only updates its position
        // before showing it again.
        messageInfoFragment = new MessageInfoFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.message_centre, null);
        v.findViewById(R.id.leftLayout).setOnClickListener(this);
        // `onTouch` returns true, so touches on the root view end here.
        v.setOnTouchListener(this);
        mMessageDelet = v.findViewById(R.id.message_delet);
        mMessageDelet.setOnClickListener(this);
        mMessageLv = v.findViewById(R.id.message_lv);
        // Adds the footer before `setAdapter`, which older `ListView` versions require;
        // `mMessageLv` must already be assigned.
        initFooter();
        adapter = new MessageAdapter(mActivity);
        mMessageLv.setAdapter(adapter);
        // The first load runs only after the adapter exists, because the success path appends to
        // it.
        getMessageList();
        mMessageLv.setOnItemClickListener(this);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // `clear` disposes pending loads but keeps the composite usable, so a recreated view can
        // add new ones.
        mCom.clear();
        refrshMyInfo();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void getMessageList() {
        try {
            // Example: after page 3 of 3 has loaded, `pageNo`=3 sets `page` to 4, which is greater
            // than `totalPage`=3, so the else branch shows the no-more-data toast instead of
            // requesting.
            if (page <= totalPage || totalPage == -1) {
                Disposable d = Flowable.create(new FlowableOnSubscribe<JSONObject>() {
                    @Override
                    public void subscribe(FlowableEmitter<JSONObject> e) throws Exception {
                        // Runs on the io thread and asks for 20 rows of the current `page`; a null
                        // result becomes an empty object so the consumer still updates the empty
                        // state.
                        JSONObject obj = RoomData.findMessageInfo(mActivity, "20", page + "", Controller.peekInstance().getmUserInfoController().getUserInfo().globalId);
                        if (obj != null)
                            e.onNext(obj);
                        else e.onNext(new JSONObject());
                        e.onComplete();
                    }
                }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<JSONObject>() {
                    @Override
                    public void accept(JSONObject jsonObject) throws Exception {
                        if (jsonObject.has("totalPages"))
                            totalPage = jsonObject.getInt("totalPages");
                        if (jsonObject.has("pageNo")) {
                            // The next page comes from the server's `pageNo` rather than a local
                            // increment, e.g. `pageNo` 2 gives `page` 3.
                            page = jsonObject.getInt("pageNo") + 1;
                        }
                        if (jsonObject.has("rows")) {
                            // `rows` is parsed with fastjson and appended, so each loaded page
                            // adds to the list rather than replacing it.
                            List<MessageInfoData> result = JSON.parseArray(jsonObject.getString("rows"), MessageInfoData.class);
                            if (adapter != null) {
                                adapter.addMessages(result);
                                adapter.notifyDataSetChanged();
                            }
                        }
                        checkShowHideNodata();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure the list keeps what it already had; the refresh fragment
                        // appears only if nothing was ever loaded.
                        checkShowHideNodata();
                        ToastUtils.getToastUtils().showToast(mActivity, "网络不给力");
                    }
                });
                mCom.add(d);
            } else {
                checkShowHideNodata();
                ToastUtils.getToastUtils().showToast(mActivity, "没有更多数据了");
            }
        } catch (Exception e) {
            // A failure while building the request still updates the empty state, but shows no
            // toast.
            checkShowHideNodata();
            e.getMessage();

        }
    }

    /**
     * 检查判断是否显示刷新
     */
    private void checkShowHideNodata() {
        if (adapter == null || adapter.getCount() == 0)
            showNodataFragment();
        else
            hideNodataFragment();
    }

    /**
     * 显示刷新界面
     */
    private void showNodataFragment() {
        Fragment f = getAvailFragmentManager().findFragmentById(R.id.refresh_nodata);
        // Adds the refresh fragment only when none is present, so repeated empty checks do not
        // stack copies.
        if (f == null)
            replace(RefreshNodataFragment.newInstance(this), R.id.refresh_nodata);
    }

    /**
     * 隐藏刷新界面
     */
    private void hideNodataFragment() {
        Fragment f = getAvailFragmentManager().findFragmentById(R.id.refresh_nodata);
        if (f != null) {
            remove(f);
        }
    }

    public void initFooter() {
        TextView foot_more = new TextView(mActivity);
        // 10 dp of padding on every side, converted to pixels.
        foot_more.setPadding(ScreenUtils.dip2px(PublicApplication.getInstance(), 10), ScreenUtils.dip2px(PublicApplication.getInstance(), 10), ScreenUtils.dip2px(PublicApplication.getInstance(), 10), ScreenUtils.dip2px(PublicApplication.getInstance(), 10));
        foot_more.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        foot_more.setGravity(Gravity.CENTER_HORIZONTAL);
        foot_more.setBackground(getResources().getDrawable(R.drawable.selector_white_gray_bg));
        foot_more.setText("点击加载更多...");
        foot_more.setTextColor(getResources().getColor(R.color.black));
        foot_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each footer tap requests the next page; the gate in `getMessageList` stops the
                // request once the last page has loaded.
                getMessageList();
            }
        });
        //设置加载更多按钮的足布局
        mMessageLv.addFooterView(foot_more);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.leftLayout) {
            mActivity.onBackPressed();
        } else if (v.getId() == R.id.message_delet) {
            delet();
        }
    }

    /**
     * Deletes the message shown in the detail, and only it: the ones checked in the list stay. An
     * invalid position ends in the failure toast.
     */
    public void deletFromInfo(int postion) {
        try {
            MessageInfoData data = adapter.getMessage(postion);
            // The message is located by position and deleted by its `id`, then removed from the
            // adapter's list by object identity.
            RoomData.deletMessageInfo(data.id + "", null);
            adapter.getData().remove(data);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            ToastUtils.getToastUtils().showToast(mActivity, "删除失败");

        }
    }


    /**
     * 删除
     **/
    private void delet() {
        if (adapter != null) {
            boolean hasChecked = false;
            List<MessageInfoData> list = adapter.getData();
            if (list != null) {
                // Removes through the iterator so that deleting during the loop does not throw
                // `ConcurrentModificationException`.
                for (Iterator<MessageInfoData> iterator = list.iterator(); iterator.hasNext(); ) {
                    MessageInfoData md = iterator.next();
                    if (md.isCheck) {
                        hasChecked = true;
                        RoomData.deletMessageInfo(md.id + "", null);
                        iterator.remove();
                    }
                }
                // Refreshes the list only when something was deleted; otherwise asks the user to
                // select messages.
                if (hasChecked) {
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.getToastUtils().showToast(mActivity, "请选择消息！");
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position and target are set before `replace`, so the detail's `onCreateView` shows
        // the tapped row.
        messageInfoFragment.setPosition(position);
        messageInfoFragment.setTargetFragment(this, 0);
        replace(messageInfoFragment, R.id.message_info, true);
    }

    public MessageInfoData getData(int position) {
        return adapter.getMessage(position);
    }

    public int getDataLenth() {
        return adapter.getCount();
    }

    @Override
    public void refreshNodata() {
        if (adapter != null) {
            // Clears the rows and resets paging to the unknown state, so the reload starts again
            // from page 1.
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
        }
        page = 1;
        totalPage = -1;
        getMessageList();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Consumes every touch on the root view.
        return true;
    }
}
