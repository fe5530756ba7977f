/*
 * Root screen fragment: it puts a bottom tab fragment into its layout and swaps its content area
 * for the section chosen through selectFragment. It also pushes search, login and profile-edit
 * screens onto the activity's view_content container, which needs mActivity to be a
 * ViewBaseActivity. The type passed to selectFragment is kept in childFragmentType, so a later
 * search knows which section it came from. Back presses use a two-step exit: the first shows a
 * toast and arms isEixt, and a delayed message clears the flag after two seconds.
 */
package com.easemob.xxdd.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.ViewBaseActivity;
import com.easemob.xxdd.util.ToastUtils;

public class MainfragmentGx extends BaseOprationFragmentV4 {

    private MainTabFragment mainTabFragment;
    private BottomTabFragment mBottomTabFragment;
    public static final String TAG = "MainfragmentGx";
    //返回状态
    boolean isEixt = false;
    /**
     * Time of the last accepted login request in milliseconds, 0 until the first one.
     */
    private long last;
    /**
     * Any message clears the exit flag; the only message sent here is the delayed one from
     * onBackPressed.
     */
    Handler h = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isEixt = false;
        }
    };
    private MyInfoFragment myInfoFragment;
    private int childFragmentType;
    private SearchBasefragment searchBasefragment;

    /**
     * 2秒内再按一次返回键退出
     */
    @Override
    public boolean onBackPressed() {
        if (!isEixt) {
            isEixt = true;
            ToastUtils.getToastUtils().showToast(mActivity, "再按一次确认退出");
            h.sendEmptyMessageDelayed(1, 2000);
        } else {
            mActivity.finish();
        }
        // Returns true in both branches, so every back press counts as handled.
        return true;
    }

    @Override
    protected FragmentManager getAvailFragmentManager() {
        return getChildFragmentManager();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_layout_gx, null);

        mBottomTabFragment = new BottomTabFragment();
        mBottomTabFragment.setTargetFragment(this, 0);
        replace(mBottomTabFragment, R.id.main_bottom_tab);

        return view;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Type 1 shows the one-to-one tab fragment directly, and 4 shows MyInfoFragment under the tag
     * "MyInfoFragment". Type 2 wraps a one-to-one fragment in a toolbar fragment, and any other
     * type wraps a MainTabFragment. The toolbar title comes from auditionClassToString: for
     * example, type 3 gets "打点课", while 2 and any other unmatched type get "作业辅导".
     */
    public void selectFragment(int type) {
        this.childFragmentType = type;
        BaseToolbarFragment baseToolbarFragment;
        switch (type) {
            case 1:
                //一对一课程
                NewOneToOneTabFragment oneToOneTabFragment = new NewOneToOneTabFragment();
                oneToOneTabFragment.setType(type);
                replace(oneToOneTabFragment, R.id.test, true);
                break;
            case 4:
                //我的
                myInfoFragment = new MyInfoFragment();
                myInfoFragment.setTargetFragment(MainfragmentGx.this, 0);
                replace(myInfoFragment, R.id.test, true, "MyInfoFragment");
                break;
            case 2:
                //作业辅导
                BaseToolbarFragment baseToolbarFragment2 = new BaseToolbarFragment();
                baseToolbarFragment2.setInitToolBar3();
                NewOneToOneTabFragment oneToOneFragment = new NewOneToOneTabFragment();
                baseToolbarFragment2.setTargetFragment(this, 0);
                // The inner page targets the toolbar wrapper, not this fragment, while the wrapper
                // targets this fragment.
                oneToOneFragment.setTargetFragment(baseToolbarFragment2, 0);
                oneToOneFragment.setType(type);
                baseToolbarFragment2.setContextFragment(oneToOneFragment, auditionClassToString(type));
                replace(baseToolbarFragment2, R.id.test, true);
                break;
            default:
                baseToolbarFragment = new BaseToolbarFragment();
                baseToolbarFragment.setInitToolBar3();
                mainTabFragment = new MainTabFragment();
                mainTabFragment.setTargetFragment(this, 0);
                mainTabFragment.setTypeFragment(type);

                baseToolbarFragment.setContextFragment(mainTabFragment, auditionClassToString(type));
                replace(baseToolbarFragment, R.id.test, true);
                break;
        }
    }

    public void startSearchFragment() {
        searchBasefragment = new SearchBasefragment();
        // Passes the type from the last selectFragment call, or 0 if it has not been called.
        searchBasefragment.setFromType(childFragmentType);
        ((ViewBaseActivity) mActivity).add(searchBasefragment, R.id.view_content, true);
    }


    public void startLoginFramgnt(BaseOprationFragmentV4 fragment) {
        long now = System.currentTimeMillis();
        // Drops calls less than 500 ms after the last accepted one, and last moves only on
        // acceptance. For example, calls at 1000 and 1300 ms open one login screen; a third at
        // 1600 opens another, since it is 600 ms after 1000.
        if (last != 0) {
            if (now - last < 500) {
                return;
            }
        }
        last = now;
        LoginRegistFragment loginRegistFragment = new LoginRegistFragment();
        ((ViewBaseActivity) mActivity).add(loginRegistFragment, R.id.view_content, true);
    }

    public void startEditInfoFramgnt(BaseOprationFragmentV4 fragment) {
        EditUserInfoFragment editUserInfoFragment = new EditUserInfoFragment();
        BaseToolbarFragment baseToolbar = new BaseToolbarFragment();
        baseToolbar.setContextFragment(editUserInfoFragment, "个人资料");
        // The edit screen targets the fragment passed in by the caller, not this fragment or the
        // toolbar wrapper.
        editUserInfoFragment.setTargetFragment(fragment, 0);
        ((ViewBaseActivity) mActivity).add(baseToolbar, R.id.view_content, true, "EditUserInfoFragment");
    }

    /**
     * Only type 3 has its own title; every other value, including 2, maps to "作业辅导".
     */
    private String auditionClassToString(int type) {
        switch (type) {
            case 3:
                return "打点课";
            default:
                return "作业辅导";
        }
    }
}
