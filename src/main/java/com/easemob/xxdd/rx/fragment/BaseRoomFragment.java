/*
 * Base for room fragments: it stores the hosting activity when attached, returns a null room info
 * and a mode of 0 by default, and consumes every touch event delivered to it.
 */
package com.easemob.xxdd.rx.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

import com.easemob.xxdd.activity.RoomBasicActivity;
import com.easemob.xxdd.fragment.RoomHolder;
import com.easemob.xxdd.rx.MessageHandler;

public abstract class BaseRoomFragment extends Fragment implements View.OnTouchListener, RoomHolder, MessageHandler {
    private RoomBasicActivity roomActivity;

    @Override
    public com.easemob.xxdd.callback.MessageHandler getRoomInfo() {
        return null;
    }

    @Override
    public int getMode() {
        return 0;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a RoomBasicActivity; any other activity makes this cast throw
        // ClassCastException.
        roomActivity = (RoomBasicActivity) activity;
    }

    /**
     * 拦截触摸事件
     *
     * @param v     触摸控件
     * @param event 触摸事件
     * @return true 完全拦截
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
