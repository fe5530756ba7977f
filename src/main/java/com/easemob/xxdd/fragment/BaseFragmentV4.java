/*
 * Base for support-library fragments. Concrete subclasses must implement `onTouch` and say which
 * `FragmentManager` to use.
 */
package com.easemob.xxdd.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

/**
 * Fragment基类
 */
public abstract class BaseFragmentV4 extends Fragment implements View
        .OnTouchListener {


    /**
     * 窗口销毁时调用
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Each subclass chooses the manager that its fragment transactions go through.
     */
    protected abstract FragmentManager getAvailFragmentManager();

}
