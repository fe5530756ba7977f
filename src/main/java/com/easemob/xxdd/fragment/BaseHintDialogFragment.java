/*
 * Generic hint dialog that keeps `BaseDialogFragment`'s view creation unchanged and reports no
 * controller and type 0.
 */
package com.easemob.xxdd.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.easemob.xxdd.interfacelist.IViewController;

/**
 * 提示对话框的Fragment，比较通用
 */
public class BaseHintDialogFragment extends BaseDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public IViewController getController() {
        return null;
    }

    @Override
    public int getType() {
        return 0;
    }
}
