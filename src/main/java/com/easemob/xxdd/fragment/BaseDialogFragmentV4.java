/*
 * Base class for the app's support-library dialogs. On attach it caches the host activity and the
 * target fragment, which subclasses call back through `mTag`. It applies a frameless
 * `CustomDialog` style and consumes every touch on the root view, so touches do not reach views
 * behind the dialog.
 */
package com.easemob.xxdd.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.BaseDialogFragmentForShow;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.BaseActivity;
import com.easemob.xxdd.interfacelist.IViewController;

/**
 * Fragment基类
 */
public abstract class BaseDialogFragmentV4 extends BaseDialogFragmentForShow implements IView, IViewController, View
        .OnTouchListener {
    public BaseActivity mActivity;
    public Fragment mTag;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws `ClassCastException` if the host activity is not a `BaseActivity`.
        mActivity = (BaseActivity) activity;
        // Null when the dialog was shown without a target fragment. Subclasses check its type
        // before using it.
        mTag = getTargetFragment();
    }

    /**
     * 窗口创建时调用只一次
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.CustomDialog);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setOnTouchListener(this);
    }

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes the event, so taps on the dialog's empty areas do nothing.
        return true;
    }
}
