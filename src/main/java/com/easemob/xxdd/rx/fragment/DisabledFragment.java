/*
 * Inert operation page: it subscribes to nothing and accepts no message. Unlike its base, it
 * returns false from onTouch, so it does not consume touches.
 */
package com.easemob.xxdd.rx.fragment;

import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;

public class DisabledFragment extends RxOperationFragment {
    @Override
    public void subscribeToMessages() {

    }

    @Override
    public int getTypeId() {
        return 196611;
    }

    @Override
    public boolean accept(Message message) {
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    protected FragmentManager getChildManager() {
        // Supplies no child manager, so the container operations inherited from
        // RxOperationFragment cannot run on this fragment.
        return null;
    }
}
