/*
 * Operation page that subscribes to the shared message bus when attached. onAttach creates the
 * CompositeDisposable and then subscribes through MessageFragmentObserver, which adds its
 * Disposable to it; onDestroy clears it. Matching messages reach accept, which handles no message
 * type and returns false.
 */
package com.easemob.xxdd.rx.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.easemob.xxdd.rx.BaseRxBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

public class RxMessageFragment extends RxOperationFragment {

    /**
     * Created in onAttach and shared with MessageFragmentObserver, which adds to it from
     * onSubscribe.
     */
    CompositeDisposable disposables;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Must come before subscribeToMessages, because onSubscribe adds to this container during
        // subscribe and would otherwise hit null.
        disposables = new CompositeDisposable();
        subscribeToMessages();//消息订阅
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.clear();
    }

    @Override
    public void subscribeToMessages() {
        BaseRxBus.getInstance()
                .toObserverable(Message.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MessageFragmentObserver(this));
    }

    @Override
    public int getTypeId() {
        return 196613;
    }

    @Override
    public boolean accept(Message message) {
        switch (message.what) {

            default:
                break;
        }
        return false;
    }
    @Override
    protected FragmentManager getChildManager() {
        return getChildFragmentManager();
    }
}
