/*
 * Hosts a search screen: a toolbar with a text field and a search button, above a child
 * MainClassInfoFragment that shows results, plus a loading overlay fragment. The search button
 * trims the input, shows the overlay and passes the text to the child's requestSearch; empty input
 * shows a toast instead. On each resume the child is asked for hot searches using fromType, so
 * setFromType must be called before the fragment resumes. resetText and StartORcancelLoad are
 * public for updating the header and the overlay from outside.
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.util.ToastUtils;

public class SearchBasefragment extends BaseOprationFragmentV4 implements View.OnClickListener {

    private MainClassInfoFragment mainClassInfoFragment;
    private LoadingFragment2 loadingFragment2;
    private TextView mSearchTv;
    private Toolbar mToolbar;
    private EditText mSearchEidt;
    private ImageButton mSearchButton;

    @Override
    protected FragmentManager getAvailFragmentManager() {
        return getChildFragmentManager();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // One loading fragment is created per attach and reused by every StartORcancelLoad call.
        loadingFragment2 = new LoadingFragment2();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.search_layout_fl, null);
        // The root consumes its touches through onTouch returning true, so they do not reach views
        // beneath this fragment.
        root.setOnTouchListener(this);
        mainClassInfoFragment = new MainClassInfoFragment();
        // Making this fragment the child's target lets the child call back into it.
        mainClassInfoFragment.setTargetFragment(this, 0);
        mainClassInfoFragment.setTypeFragment(3);
        mSearchTv = (TextView) root.findViewById(R.id.search_tv);
        replace(mainClassInfoFragment, R.id.search_fl, true);
        root.findViewById(R.id.search_back).setOnClickListener(this);
        mainClassInfoFragment.setIsRefresh(false);
        initToolbar(root);
        return root;
    }

    private void initToolbar(View view) {
        mToolbar = (Toolbar) view.findViewById(R.id.search_bar);
        mSearchEidt = (EditText) mToolbar.findViewById(R.id.searchTxt);
        mSearchButton = (ImageButton) mToolbar.findViewById(R.id.searchBtn);
        mSearchButton.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so the hot-search request repeats each time the screen comes
        // back.
        mainClassInfoFragment.requestSearchFindhot(fromType);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_back:
                mActivity.onBackPressed();
                break;
            case R.id.searchBtn:
                String search = mSearchEidt.getText().toString().trim();
                if (!TextUtils.isEmpty(search)) {
                    StartORcancelLoad(true);
                    mainClassInfoFragment.requestSearch(search);
                } else {
                    ToastUtils.getToastUtils().showToast(mActivity, "搜索内容不能为空");
                }
                break;
        }
    }


    public void resetText(String text, int count) {
        // An empty text with count -1 resets the header to the hot-search title and clears the
        // field. Otherwise the header shows the match count, for example text "math" with count 5.
        if (TextUtils.isEmpty(text) && count == -1) {
            mSearchTv.setText("热门搜索");
            mSearchEidt.setText("");
        } else {
            mSearchTv.setText("共找到与“" + text + "”相关的结果 " + count + " 个");
        }
    }

    public void StartORcancelLoad(boolean start) {
        if (start) {//开启
            replace(loadingFragment2, R.id.search_load);
        } else {
            remove(loadingFragment2);
        }
    }

    /**
     * Defaults to 0 when setFromType is never called.
     */
    private int fromType;

    public void setFromType(int fromType) {
        this.fromType = fromType;

    }
}
