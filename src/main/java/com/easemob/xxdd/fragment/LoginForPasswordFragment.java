/*
 * Shows the name-and-password login screen as a child of LoginRegistFragment, which it reaches
 * through its target fragment and casts to that type for every action. Clicks are routed to the
 * host to switch to SMS login, to open registration, or to log in. Logging in shows the host's
 * loading view and checks that both fields are non-empty. It then either removes the loading view
 * again or passes the trimmed values to the host's loginRequest. The soft-input mode is set on
 * attach and reset when the view is destroyed.
 */
package com.easemob.xxdd.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.BaseActivity;
import com.easemob.xxdd.util.ToastUtils;
import com.easemob.xxdd.utils.CheckString;
import com.easemob.xxdd.view.DeletableEditText;

/**
 * 帐号：手机号，名称，
 * 登儿，注册，忘记密码
 */
public class LoginForPasswordFragment extends BaseOprationFragmentV4 implements View.OnClickListener {
    static String TAG = LoginForPasswordFragment.class.getSimpleName();

    private DeletableEditText mUserName, mPassWord;
    private TextView mChangeLogin,
            mRegist;
    private Button mLogin;

    private BaseActivity mActivity;
    private Fragment mTag;


    @Override
    protected FragmentManager getAvailFragmentManager() {
        return getChildFragmentManager();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host activity to be a BaseActivity; it is kept for resources,
        // toasts and the toolbar back button.
        mActivity = (BaseActivity) activity;
        // Read on attach, so the host must call setTargetFragment before attaching this fragment;
        // LoginRegistFragment does so in ChildFragmentSetTag.
        mTag = getTargetFragment();
        // Keeps the window from resizing or panning when the keyboard opens over this screen.
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.login_password, null);

        // Because onTouch below returns true, the root consumes every touch, so taps do not pass
        // through to views beneath this screen.
        root.setOnTouchListener(this);

        Toolbar tool_bar = (Toolbar) root.findViewById(R.id.tool_bar);

        // The toolbar2 layout is attached inside the Toolbar, so its back button and title are
        // looked up through tool_bar.
        inflater.inflate(R.layout.toolbar2, tool_bar);

        View toolbar_back = tool_bar.findViewById(R.id.toolbar_back);

        toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mActivity.onBackPressed();
            }
        });

        TextView title = (TextView) tool_bar.findViewById(R.id.toolbar_title);

        title.setTextColor(mActivity.getResources().getColor(R.color.white));
        title.setText("登录");

        mUserName = (DeletableEditText) root.findViewById(R.id.user_name);

        mPassWord = (DeletableEditText) root.findViewById(R.id.passwd);

        mChangeLogin = (TextView) root.findViewById(R.id.change_login);

        initSpan();

        mLogin = (Button) root.findViewById(R.id.login);

        mRegist = (TextView) root.findViewById(R.id.regist);

        initEvent();

        return root;
    }

    /**
     * 字体颜色变化
     */
    private void initSpan() {
        String str = "若忘记密码,可使用短信登录";

        SpannableString spanStr = new SpannableString(str);

        // Colors the last four characters red. The string is 13 characters long, so the span
        // covers indexes 9 to 13. EXCLUSIVE_INCLUSIVE would also color any text appended at the
        // end.
        spanStr.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color.red)), spanStr.length() - 4, spanStr
                .length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        mChangeLogin.setText(spanStr);
    }

    private void initEvent() {
        mChangeLogin.setOnClickListener(this);
        mRegist.setOnClickListener(this);
        mLogin.setOnClickListener(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.change_login) {
            ((LoginRegistFragment) mTag).ChangToLoginWay(LoginRegistFragment.CHANGE_TO_PHONE);
        } else if (id == R.id.login) {
            userLogin();
        } else if (id == R.id.regist) {
            ((LoginRegistFragment) mTag).addRegistFragment();
        }
    }

    private void userLogin() {
        ((LoginRegistFragment) mTag).replaceLoading();

        // The loading view was raised just before these reads, so every validation failure below
        // has to remove it again.
        String userName = mUserName.getText().toString().trim();
        String passWord = mPassWord.getText().toString().trim();

        boolean checkLoginInfo = true;
        if (TextUtils.isEmpty(userName)) {
            checkLoginInfo = false;
            ToastUtils.getToastUtils().showToast(mActivity, "名称不能为空");
        }

        // The password is checked only when the name passed, so at most one toast appears per
        // attempt.
        if (checkLoginInfo) {
            if (TextUtils.isEmpty(passWord)) {
                checkLoginInfo = false;
                ToastUtils.getToastUtils().showToast(mActivity, "密码不能为空");
            }
        }

        if (!checkLoginInfo) {
            ((LoginRegistFragment) mTag).removeLoading();
        } else {
            // From here the host owns the loading view and removes it in its error path.
            loginRequest(userName, passWord);
        }
    }

    private void loginRequest(String userName, String passWord) {
        ((LoginRegistFragment) mTag).loginRequest(userName,passWord);
    }

    /**
     * 登录信息检查
     */
    private boolean checkLoginInfo(String loginName, String passWord) {
        boolean flag;

        if (loginName.length() == 11) {
            //手机号
            flag = CheckString.checkPhone(loginName);

            if (!flag) {
                ToastUtils.getToastUtils().showToast(mActivity, "手机号格式有误，请检查");
                return flag;
            }
        } else {
            //名称
            flag = CheckString.checkName(loginName);

            if (!flag) {
                ToastUtils.getToastUtils().showToast(mActivity, "名称格式有误，请检查");
                return flag;
            }
        }

        flag = CheckString.checkPassword(passWord);

        if (!flag) {
            ToastUtils.getToastUtils().showToast(mActivity, "密码格式有误，应是6-15位的字母或数字");
            return flag;
        }

        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // setSoftInputMode replaces the whole mode, so this also drops the adjust-nothing value
        // set in onAttach.
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams
                .SOFT_INPUT_STATE_UNSPECIFIED);
    }
}
