/*
 * Login dialog that reads a username and password, checks each with CheckString and passes valid
 * credentials to the ClassSpaceFragment held in mTag before closing. When validation fails, it
 * shows a toast with the first error message and stays open.
 */
package com.easemob.xxdd.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.easemob.xxdd.R;
import com.easemob.xxdd.interfacelist.IViewController;
import com.easemob.xxdd.util.ToastUtils;
import com.easemob.xxdd.utils.CheckString;
import com.easemob.xxdd.view.DeletableEditText;

public class LoginDialogFragment extends BaseDialogFragmentV4 implements View.OnClickListener {

    private DeletableEditText mUserName;
    private DeletableEditText mPassword;
    private Button mLogin;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.login_dialog_layout, null);
        mUserName = (DeletableEditText) view.findViewById(R.id.userName);
        mPassword = (DeletableEditText) view.findViewById(R.id.passwd);
        mLogin = (Button)view.findViewById(R.id.login);
        mLogin.setOnClickListener(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public IViewController getController() {
        return null;
    }

    @Override
    public void onClick(View v) {
        // Both fields are trimmed before checking, so surrounding spaces never reach the
        // validators or the login call.
        String username= mUserName.getText().toString().trim();
        String password = mPassword.getText().toString().trim();
        String nameError = CheckString.checkName2(username);
        // A non-empty result from a checker is the error text; checking stops at the first
        // failure, so only one message is shown.
        if (!TextUtils.isEmpty(nameError)) {
            ToastUtils.getToastUtils().showToast(mActivity, nameError);
            return;
        }
        String psdError = CheckString.checkPassword2(password);
        if (!TextUtils.isEmpty(psdError)) {
            ToastUtils.getToastUtils().showToast(mActivity, psdError);
            return;
        }
        // Only a ClassSpaceFragment in mTag receives the credentials; with any other value, valid
        // input does nothing and the dialog stays open.
        if (mTag instanceof ClassSpaceFragment){
            ((ClassSpaceFragment)mTag).Login(username,password);
            // The dialog is dismissed right after the login is handed off, without waiting for the
            // result.
            dismiss();
        }
    }
}
