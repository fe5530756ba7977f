/*
 * Dialog that lets the user accept or refuse a pending account-binding request. It shows the other
 * party's nickname and phone, which are passed in through setInfo. A button press is forwarded to
 * the MyChildOrPrentFragment held in mTag, and then the dialog dismisses itself. setInfo must run
 * before the view is created, because null fields are concatenated into the text as "null".
 */
package com.easemob.xxdd.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.controller.Controller;
import com.easemob.xxdd.interfacelist.IViewController;

public class ApplyBindingDialogFragment extends BaseDialogFragmentV4 implements View.OnClickListener {
    private TextView tv3;
    /**
     * Set only through setInfo and read once when the text is built.
     */
    String nickname;
    String phone;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.apply_binding_layout, null);
        tv3 = (TextView) view.findViewById(R.id.textView3);
        // Role "5" is shown the parent, any other role the child
        tv3.setText(("5".equals(Controller.peekInstance().getmUserInfoController().getUserInfo().roleId) ? "你的家长:“" : "你的孩子:“") + nickname + "”手机号：“" + phone + "”");
        view.findViewById(R.id.button2).setOnClickListener(this);
        view.findViewById(R.id.button).setOnClickListener(this);
        return view;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // button2 accepts the binding and button refuses it. Both cast mTag, so it must hold a
            // MyChildOrPrentFragment or a ClassCastException is thrown.
            case R.id.button2:
                ((MyChildOrPrentFragment)mTag).arrgeBinding();
                // dismissAllowingStateLoss lets the dialog close even after the host's state has
                // been saved.
                dismissAllowingStateLoss();
                break;
            case R.id.button:
                ((MyChildOrPrentFragment)mTag).refuseBinding();
                dismissAllowingStateLoss();
                break;
        }
    }

    public void setInfo(String nickname, String phone) {
        this.nickname = nickname;
        this.phone = phone;
    }

    @Override
    public IViewController getController() {
        // No controller is supplied, and the type is 0.
        return null;
    }

    @Override
    public int getType() {
        return 0;
    }

}
