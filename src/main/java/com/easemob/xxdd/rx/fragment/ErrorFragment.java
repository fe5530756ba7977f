/*
 * Error page built from arguments: newInstance packs a class type, an optional layout and a
 * message into a Bundle, onAttach unpacks them, and onCreateView inflates the layout and shows the
 * message. subscribeToMessages listens on the shared bus through ErrorMessageObserver, and
 * onDestroy disposes that subscription.
 */
package com.easemob.xxdd.rx.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.rx.BaseRxBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class ErrorFragment extends RxOperationFragment {
    private int classType = 0;
    private int layout = 0;
    private String errorMsg;
    private TextView errorView;

    public static ErrorFragment newInstance(int classType, int layout, String errorMsg) {
        ErrorFragment fragment = new ErrorFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("class_type", classType);
        bundle.putInt("layout", layout);
        bundle.putString("errorMsg", errorMsg);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Requires construction through newInstance; with no arguments set this Bundle is null and
        // the reads below throw.
        Bundle arguments = getArguments();
        classType = arguments.getInt("class_type");
        layout = arguments.getInt("layout");
        errorMsg = arguments.getString("errorMsg");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A layout of 0 selects the default error layout; a custom layout must still contain a
        // TextView with id error_tv.
        View results = inflater.inflate(layout == 0 ? R.layout.error_fragment_layout : layout, container, false);
        errorView = (TextView) results.findViewById(R.id.error_tv);
        // A null or empty message falls back to the unknown-error text.
        errorView.setText(!TextUtils.isEmpty(errorMsg) ? errorMsg : "未知错误");
        return results;
    }

    private Disposable subscription;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when subscribeToMessages was never called, so disposal is skipped.
        if (subscription != null) {
            subscription.dispose();
        }
    }

    /**
     * Messages are observed on the main thread; ErrorMessageObserver forwards only those whose
     * arg2 equals getTypeId.
     */
    @Override
    public void subscribeToMessages() {
        //RxBus监听
        subscription = BaseRxBus.getInstance()
                .toObserverable(Message.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorMessageObserver(this));
    }

    @Override
    public int getTypeId() {
        return 196612;
    }

    @Override
    public boolean accept(Message message) {
        return false;
    }

    @Override
    protected FragmentManager getChildManager() {
        return getChildFragmentManager();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
