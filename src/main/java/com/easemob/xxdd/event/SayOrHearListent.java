/*
 * Touch listener that consumes every touch on the view it is attached to. onTouch returns true for
 * each event, so the view's own click and press handling never receives them.
 */
package com.easemob.xxdd.event;

import android.view.MotionEvent;
import android.view.View;

import com.easemob.xxdd.activity.RoomMainActivity;

/**
 *
 * 名称：SayOrHearListent</br>
 * 描述：老师语音事件监听<br>
 *
 */
public class SayOrHearListent implements View.OnTouchListener {
    private int viewId ;

    private RoomMainActivity roomMainActivity;
    /**
     * This constructor stores nothing, so both fields keep their default values.
     */
    public SayOrHearListent(int buttonId){
    }
    public SayOrHearListent(int buttonId,RoomMainActivity roomMainActivity){
        this.viewId = buttonId;
        this.roomMainActivity = roomMainActivity;
    }
    /**
     * 描述：消费触摸事件，不做其他处理
     *
     * */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        motionEvent.getAction();

        return true;
    }
}
