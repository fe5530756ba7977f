/*
 * A fragment with no view of its own: it supplies no fragment manager and returns false for back
 * presses and touches.
 */
package com.easemob.xxdd.fragment;

import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;

/**
 * 班级公告List界面
 */
public class ClassAnnouncementListFragment extends BaseOprationFragmentV4 {

    @Override
    protected FragmentManager getAvailFragmentManager() {
        return null;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
