/*
 * Shows a loading layout whose root view consumes every touch, so taps do not reach the views
 * underneath while it is displayed. It does not handle back presses and returns no child fragment
 * manager.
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

public class LoadingFragment2 extends BaseOprationFragmentV4 {

    public LoadingFragment2() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.load_fragment_layout, null);
        view.setOnTouchListener(this);
        return view;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    @Override
    protected FragmentManager getAvailFragmentManager() {
        return null;
    }
}
