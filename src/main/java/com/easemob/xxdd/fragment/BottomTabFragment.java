/*
 * Draws a bottom bar of four tabs and reports the selected one to this fragment's target, which
 * must be a MainfragmentGx. mNowSelect holds the selected tab's type code; onCreateView reports
 * its current value, and each tap on another tab first restores the old tab's normal icon and grey
 * text via intToView, then gives the tapped tab its highlighted icon and blue text, stores its
 * type and reports it. Taps on the tab already selected do nothing. AUDITION_CLASS and
 * SPECIAL_CLASS have no tab here.
 */
package com.easemob.xxdd.fragment;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.BaseActivity;

public class BottomTabFragment extends BaseOprationFragmentV4 implements View.OnClickListener {

    /**
     * Type codes passed to the target's selectFragment; tab02 to tab05 map to 1 through 4.
     */
    public static final int AUDITION_CLASS = 0;
    public static final int ONE_TO_ONE = 1;
    public static final int HOMEWORK_HELP = 2;
    public static final int LITTLE_CLASS = 3;
    public static final int MY_INFO = 4;
    public static final int SPECIAL_CLASS = 5;
    /**
     * These private fields hide the public mActivity and mTag inherited from
     * BaseOprationFragmentV4; onAttach fills both copies, the inherited ones through super.
     */
    private BaseActivity mActivity;
    private TextView mTab02, mTab03, mTab04, mTab05;
    /**
     * Starts at LITTLE_CLASS (3), so the first view creation reports 3 to the target.
     */
    private int mNowSelect = 3;
    private Fragment mTag;

    @Override
    protected FragmentManager getAvailFragmentManager() {
        return getChildFragmentManager();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (BaseActivity) activity;
        // Captured once here; selectFragment later casts it to MainfragmentGx, so a null or
        // different target fails on the first view creation.
        mTag = getTargetFragment();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_tab_layout, null);
        mTab02 = (TextView) view.findViewById(R.id.tab02);
        mTab03 = (TextView) view.findViewById(R.id.tab03);
        mTab04 = (TextView) view.findViewById(R.id.tab04);
        mTab05 = (TextView) view.findViewById(R.id.tab05);
        // Reports the current selection on every view creation, including a rebuilt view, before
        // any tap; tab icons stay as the layout defines them.
        selectFragment(mNowSelect);
        initEvent();
        return view;
    }

    private void initEvent() {
        mTab02.setOnClickListener(this);
        mTab03.setOnClickListener(this);
        mTab04.setOnClickListener(this);
        mTab05.setOnClickListener(this);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //一对一
            case R.id.tab02:
                // Taps on the selected tab are ignored. intToView must run before mNowSelect
                // changes, since it reads mNowSelect to find the tab to reset. Example: with
                // LITTLE_CLASS (3) selected, tapping tab02 resets tab04, highlights tab02, stores
                // 1 and reports 1.
                if (mNowSelect != ONE_TO_ONE) {
                    intToView();
                    Drawable drawable = mActivity.getResources().getDrawable(R.drawable.class_1v1_hover);
                    // setCompoundDrawables draws with the drawable's own bounds, so they are set
                    // to its minimum size first; with unset bounds the icon would have zero size.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mTab02.setCompoundDrawables(null, drawable, null, null);
                    mTab02.setTextColor(mActivity.getResources().getColor(R.color.btn_blue_normal));
                    mNowSelect = ONE_TO_ONE;
                    selectFragment(ONE_TO_ONE);
                }
                break;
            //辅导
            case R.id.tab03:
                if (mNowSelect != HOMEWORK_HELP) {
                    intToView();
                    Drawable drawable = mActivity.getResources().getDrawable(R.drawable.fudao_hover);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mTab03.setCompoundDrawables(null, drawable, null, null);
                    mTab03.setTextColor(mActivity.getResources().getColor(R.color.btn_blue_normal));
                    mNowSelect = HOMEWORK_HELP;
                    selectFragment(HOMEWORK_HELP);
                }
                break;
            case R.id.tab04:
                if (mNowSelect != LITTLE_CLASS) {
                    intToView();
                    Drawable drawable = mActivity.getResources().getDrawable(R.drawable.xiaoban_hover);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mTab04.setCompoundDrawables(null, drawable, null, null);
                    mTab04.setTextColor(mActivity.getResources().getColor(R.color.btn_blue_normal));
                    mNowSelect = LITTLE_CLASS;
                    selectFragment(LITTLE_CLASS);
                }
                break;
            case R.id.tab05:
                if (mNowSelect != MY_INFO) {
                    intToView();
                    Drawable drawable = mActivity.getResources().getDrawable(R.drawable.my_hover);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mTab05.setCompoundDrawables(null, drawable, null, null);
                    mTab05.setTextColor(mActivity.getResources().getColor(R.color.btn_blue_normal));
                    mNowSelect = MY_INFO;
                    selectFragment(MY_INFO);
                }
                break;
        }
    }

    /**
     * Forwards the type to the target; a target of another type throws ClassCastException and a
     * null one NullPointerException.
     */
    private void selectFragment(int type) {
        ((MainfragmentGx) mTag).selectFragment(type);

    }

    /**
     * Restores the normal icon and grey text of the tab named by mNowSelect; AUDITION_CLASS has no
     * tab to reset. Always returns null.
     */
    public TextView intToView() {
        switch (mNowSelect) {
            case AUDITION_CLASS:
                break;

            case ONE_TO_ONE:
                // drawable is declared in this case and only assigned in the later ones, which
                // works because the whole switch body is one scope.
                Drawable drawable = mActivity.getResources().getDrawable(R.drawable.class_1v1);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mTab02.setCompoundDrawables(null, drawable, null, null);
                mTab02.setTextColor(mActivity.getResources().getColor(R.color.gray_bottom));
                break;
            case LITTLE_CLASS:
                drawable = mActivity.getResources().getDrawable(R.drawable.xiaoban);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mTab04.setCompoundDrawables(null, drawable, null, null);
                mTab04.setTextColor(mActivity.getResources().getColor(R.color.gray_bottom));
                break;
            case HOMEWORK_HELP:
                drawable = mActivity.getResources().getDrawable(R.drawable.fudao);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mTab03.setCompoundDrawables(null, drawable, null, null);
                mTab03.setTextColor(mActivity.getResources().getColor(R.color.gray_bottom));
                break;
            case MY_INFO:
                drawable = mActivity.getResources().getDrawable(R.drawable.my);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mTab05.setCompoundDrawables(null, drawable, null, null);
                mTab05.setTextColor(mActivity.getResources().getColor(R.color.gray_bottom));
                break;
        }
        return null;
    }
}
