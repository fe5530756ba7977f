/*
 * Shows one message from the parent list and steps to the previous or next message on a horizontal
 * swipe. `position` indexes into `MessageFragment`'s data through `mTag` and is checked against
 * `getDataLenth` on each `setContext` call. A position out of range is clamped to the nearest end
 * and a toast is shown. The parent must call `setPosition` before the view is created.
 */
package com.easemob.xxdd.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.model.data.MessageInfoData;
import com.easemob.xxdd.util.ToastUtils;

public class MessageInfoFragment extends BaseOprationFragmentV4 implements View.OnClickListener {

    private float startx;
    private TextView content;
    int position = -1;
    private TextView mMessageDelet;
    /**
     * Set on touch-down and cleared after one step or on touch-up, so each gesture moves at most
     * one message.
     */
    private boolean flag;

    @Override
    protected FragmentManager getAvailFragmentManager() {
        return getChildFragmentManager();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startx = event.getX();
                flag = true;
                break;
            case MotionEvent.ACTION_MOVE:
                float endx = event.getX();

                // A swipe right of more than 200 px goes back one message: a touch-down at x=100
                // and a move to x=350 gives 250, so `position` is decremented.
                if (endx > startx && (endx - startx) > 200) {
                    if (flag) {
                        position--;
                        flag = false;
                        setContext();
                    }
                } else if (endx < startx && (startx - endx) > 200 && flag) {
                    position++;
                    flag = false;
                    setContext();
                }
                break;
            case MotionEvent.ACTION_UP:
                flag = false;
                break;
            default:
                break;
        }
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.message_info_layout, null);
        v.setOnTouchListener(this);
        v.findViewById(R.id.leftLayout).setOnClickListener(this);
        mMessageDelet = v.findViewById(R.id.message_delet);
        content = v.findViewById(R.id.content);
        mMessageDelet.setOnClickListener(this);
        // Relies on `setPosition` having been called first; the default of -1 is clamped to 0 with
        // the first-message toast.
        setContext();
        return v;
    }

    /**
     * 设置数据源
     */
    private void setContext() {
        // The bounds are checked on every call because the parent list can shrink after a delete.
        if (position >= 0 && position < ((MessageFragment) mTag).getDataLenth()) {
            MessageInfoData data = ((MessageFragment) mTag).getData(position);
            if (data != null)
                content.setText("        " + data.content);
        } else {
            boolean beforeFirst = position < 0;
            if (beforeFirst)
                position = 0;
            else position = ((MessageFragment) mTag).getDataLenth() - 1;
            ToastUtils.getToastUtils().showToast(mActivity, beforeFirst ? "已经是第一条了" : "已经是最后一条了");

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftLayout:
                ((MessageFragment) mTag).remove(R.id.message_info);
                break;
            case R.id.message_delet:
                ((MessageFragment) mTag).remove(R.id.message_info);
                ((MessageFragment) mTag).deletFromInfo(position);
                break;
        }
    }

    public void setPosition(int postion) {
        this.position = postion;
    }

    @Override
    public boolean onBackPressed() {
        // Returns false so the parent's `onBackPressed` removes this fragment.
        return false;
    }
}
