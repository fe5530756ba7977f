/*
 * Shows a placeholder screen when there is no data; its refresh button calls the RefreshListener
 * passed to newInstance. Clicks closer than 500 ms to the last accepted one are ignored. The root
 * view consumes every touch, so views beneath it don't react.
 */
package com.easemob.xxdd.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.easemob.xxdd.R;

/**
 * 无数据时的刷新界面
 */
public class RefreshNodataFragment extends BaseOprationFragmentV4 implements View.OnClickListener {
    /**
     * The listener is kept in a field, not in fragment arguments, so an instance made without it
     * has a null listener, and onClick checks for that.
     */
    public static RefreshNodataFragment newInstance(RefreshListener refreshListener) {
        RefreshNodataFragment f = new RefreshNodataFragment();
        f.setRefreshListener(refreshListener);
        return f;
    }

    RefreshListener listener = null;

    private void setRefreshListener(RefreshListener listener) {
        this.listener = listener;
    }

    @Override
    protected FragmentManager getAvailFragmentManager() {
        return getChildFragmentManager();
    }

    @Override
    public void onClick(View v) {
        // time is recorded on each accepted click, so the 500 ms gap is measured from the last
        // accepted click.
        final long now = System.currentTimeMillis();
        // A time of 0 means no click has been accepted yet, so the first click always fires. If
        // one was accepted at t, a click at t+400 is dropped and one at t+600 fires and becomes
        // the new base.
        if (time == 0) {
            time = now;
            if (listener != null) {
                listener.refreshNodata();
            }
        } else {
            if (now - time > 500) {
                time = now;
                if (listener != null) {
                    listener.refreshNodata();
                }
            }
        }
    }

    long time = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.no_data_refresh_layout, null);

        v.findViewById(R.id.refresh).setOnClickListener(this);
        v.setOnTouchListener(this);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes touches on the root view, set in onCreateView, so taps do not
        // reach views behind the placeholder.
        return true;
    }

    interface RefreshListener {
        void refreshNodata();
    }
}
