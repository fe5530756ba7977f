/*
 * Confirm/cancel dialog whose message is set through getSureCancle before its view is created. Its
 * sure and cancle buttons report to a DialogLis set with setLis. Without a listener, taps do
 * nothing, and neither button dismisses the dialog itself.
 */
package com.easemob.xxdd.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.interfacelist.IViewController;

public class SureCancleDialogFragment extends BaseDialogFragmentV4 implements View.OnClickListener{

    DialogLis listener;
    /**
     * Empty by default and copied into the text view only in onCreateView, so setTitle after that
     * does not change the shown text.
     */
    private String title="";
    public static SureCancleDialogFragment getSureCancle(String title){
        SureCancleDialogFragment cancleDialogFragment = new SureCancleDialogFragment();
        cancleDialogFragment.setTitle(title);
        return cancleDialogFragment;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sure){
            if (listener != null){
                listener.sure();
            }
        }else if (v.getId() == R.id.cancle){
            if (listener != null){
                listener.cancle();
            }
        }
    }

    @Override
    public IViewController getController() {
        return null;
    }

    @Override
    public int getType() {
        return 0;
    }

    public void setLis(DialogLis listener){
        this.listener = listener;
    }
    public void setTitle(String title){
        this.title =title;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_zhifu,null);
        ((TextView)root.findViewById(R.id.dialog_text)).setText(title);
        root.findViewById(R.id.sure).setOnClickListener(this);
        root.findViewById(R.id.cancle).setOnClickListener(this);

        return  root;
    }

    /**
     * Package-private, so only classes in this package can implement it and pass it to setLis.
     */
    interface DialogLis{
        void cancle();
        void sure();
    }
}
