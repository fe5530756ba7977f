/*
 * Wraps a content fragment under a toolbar: onCreateView inflates a layout holding a toolbar and a
 * content container, fills the toolbar from one of two layouts, and places the content fragment in
 * the container through this fragment's child manager. The content fragment, titles, tag and
 * toolbar mode must be set through the setters before the view is created, since onCreateView
 * reads them. Toolbar taps go back, switch between two titles, which asks a MainTabFragment
 * content to change its child page, or start search on the content's target fragment. Back presses
 * are forwarded to the content fragment.
 */
package com.easemob.xxdd.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.ViewBaseActivity;

public class BaseToolbarFragment extends BaseOprationFragmentV4 implements View.OnClickListener{
    /**
     * Fragment shown in the content area; it also receives back presses and title switches.
     */
    private BaseOprationFragmentV4 contextFragment;
    private String title;
    private String title2;
    /**
     * Set in onCreateView; mToolbarTitle2 is found only in the toolbar3 layout and stays null in
     * the plain mode.
     */
    private TextView mToolbarTitle, mToolbarTitle2;
    private String Tag;
    private ImageView searchImage;
    /**
     * Selects the toolbar3 layout with two titles and a search icon instead of toolbar2, and
     * changes what the back arrow does.
     */
    private boolean initToolBar3 = false;

    /**
     * TextView from the fragment layout, public for callers; assigned only in the plain toolbar
     * mode.
     */
    public TextView click;

    public BaseOprationFragmentV4 getF() {
        return contextFragment;
    }

    @Override
    public boolean onBackPressed() {
        //首先安全性检查
        if (contextFragment != null) {
            //接着再按事件所需
            return contextFragment.onBackPressed();
        }
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    protected FragmentManager getAvailFragmentManager() {
        // Child manager, so the content fragment lives inside this fragment and follows its
        // lifecycle.
        return getChildFragmentManager();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.base_bar_fragment_layout, null);
        if (initToolBar3) {
            initToolbar3(view, inflater);
        } else {
            initToolbar(view, inflater);
        }
        // Runs on every view creation. With no tag set the content replaces whatever is in the
        // container untagged, otherwise it is registered under Tag; neither case is animated.
        if (contextFragment != null) {
            if (TextUtils.isEmpty(Tag)) {
                replace(contextFragment, R.id.base_bar_context);
            } else {
                replace(contextFragment, R.id.base_bar_context, false, Tag);
            }
        }
        return view;
    }

    private void initToolbar(View view, LayoutInflater inflater) {
        final Toolbar toolbar = (Toolbar) view.findViewById(R.id.base_bar_toolbar);
        inflater.inflate(R.layout.toolbar2, toolbar);
        toolbar.findViewById(R.id.toolbar_back).setOnClickListener(this);
        mToolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        // Only this mode forces the title to white; it has no second title or search icon, and the
        // title gets no click listener.
        mToolbarTitle.setTextColor(mActivity.getResources().getColor(R.color.white));
        mToolbarTitle.setText(title);
        click = (TextView) view.findViewById(R.id.click);

    }

    private void initToolbar3(View view, LayoutInflater inflater) {
        final Toolbar toolbar = (Toolbar) view.findViewById(R.id.base_bar_toolbar);
        inflater.inflate(R.layout.toolbar3, toolbar);
        toolbar.findViewById(R.id.toolbar_back).setOnClickListener(this);
        mToolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        mToolbarTitle2 = (TextView) toolbar.findViewById(R.id.toolbar_title2);
        searchImage = (ImageView) toolbar.findViewById(R.id.tool_bar_search);
        mToolbarTitle.setText(title);
        // With no second title it is hidden and neither title listens for clicks, so the title
        // branches in onClick run only when both titles exist.
        if (TextUtils.isEmpty(title2)) {
            mToolbarTitle2.setVisibility(View.GONE);
        }else {
            mToolbarTitle.setOnClickListener(this);
            mToolbarTitle2.setOnClickListener(this);
            mToolbarTitle2.setText(title2);
        }
        // The search icon is clickable whenever this mode is used; hideSearch can hide it
        // afterwards.
        toolbar.findViewById(R.id.tool_bar_search).setOnClickListener(this);

    }

    public void setContextFragment(BaseOprationFragmentV4 contextFragment, String title) {
        this.contextFragment = contextFragment;
        this.title = title;
    }

    public void setContextFragment(BaseOprationFragmentV4 contextFragment, String title, String title2) {
        this.contextFragment = contextFragment;
        this.title = title;
        this.title2 = title2;
    }

    /**
     * Must be called before the view is created; nothing turns the mode back off.
     */
    public void setInitToolBar3() {
        initToolBar3 = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.toolbar_back:
                // In toolbar3 mode the back arrow hands the content fragment to the host, which
                // must then be a ViewBaseActivity; otherwise the activity's normal back handling
                // runs.
                if (initToolBar3) {
                    ((ViewBaseActivity) mActivity).CreatMessage( contextFragment);
                } else {
                    mActivity.onBackPressed();
                }
                break;
            case R.id.toolbar_title:
                // Highlights the first title, dims the second and asks the content for page type
                // 3; the second title does the reverse with type 5.
                mToolbarTitle.setTextColor(mActivity.getResources().getColor(R.color.white));
                mToolbarTitle2.setTextColor(mActivity.getResources().getColor(R.color.gray));
                setType(3);
                break;
            case R.id.toolbar_title2:
                mToolbarTitle2.setTextColor(mActivity.getResources().getColor(R.color.white));
                mToolbarTitle.setTextColor(mActivity.getResources().getColor(R.color.gray));
                setType(5);
                break;
            case R.id.tool_bar_search:
                // Search runs only when the content fragment's target, cached when it attached, is
                // a MainfragmentGx; otherwise the tap does nothing.
                if (contextFragment.mTag instanceof MainfragmentGx) {
                    ((MainfragmentGx) contextFragment.mTag).startSearchFragment();
                }
                break;
        }
    }

    private void setType(int p) {
        // Only a MainTabFragment content reacts; with any other content a title tap just recolours
        // the titles.
        if (contextFragment instanceof MainTabFragment) {
            ((MainTabFragment) contextFragment).changeChildFragment(p);
        }

    }

    /**
     * Tag under which onCreateView registers the content fragment; null or empty means no tag.
     */
    public void setTag(String T) {
        this.Tag = T;
    }

    public void hideSearch() {
        if (initToolBar3) {
            if (searchImage != null) {
                searchImage.setVisibility(View.GONE);
            }
        }
    }

    public void changeTitle(String s) {
        // Valid only after onCreateView, where mToolbarTitle is assigned.
        mToolbarTitle.setText(s);
    }

}
