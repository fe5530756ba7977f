/*
 * Placeholder operation page with no subscription and no accepted messages, backed by its own
 * child fragment manager. Its onTouch returns true, so it consumes touches like the base class.
 */
package com.easemob.xxdd.rx.fragment;

import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;

/** 占位Fragment
 *
 */
public class PlaceholderFragment extends RxOperationFragment {
    @Override
    public void subscribeToMessages() {

    }

    @Override
    public int getTypeId() {
        return 196610;
    }

    @Override
    public boolean accept(Message message) {
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    @Override
    protected FragmentManager getChildManager() {
        return getChildFragmentManager();
    }
}
