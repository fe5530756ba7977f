/*
 * Base for framework (`android.app`) fragments. It supplies default `IViewController` answers (no
 * controller, type 0) and a no-op `onBackPressed` for subclasses to override.
 */
package com.easemob.xxdd.fragment;

import android.app.Fragment;
import android.view.View;

import com.easemob.xxdd.interfacelist.IViewController;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends Fragment implements IViewController, View
        .OnTouchListener, IView {

    /**
     * 窗口销毁时调用
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IViewController getController() {
        return null;
    }

    /**
     * Does nothing by default. A subclass that needs back handling overrides it.
     */
    public void onBackPressed() {
    }

    @Override
    public int getType() {
        return 0;
    }
}
