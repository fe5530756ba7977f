/*
 * Inflates a courseware title bar, keeps its name TextView, and handles clicks on its back and
 * recommend views itself. It returns null from fragmentManager and false from handleMessage,
 * giving the base class fixed answers for those hooks.
 */
package com.easemob.xxdd.fragment;

import android.app.FragmentManager;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.easemob.xxdd.R;

public class CoursewareTitleFragment extends BaseOperationFragment implements View.OnClickListener {
    private TextView titleTextView;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns true for every touch, unlike the list fragment, which returns false.
        return true;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    protected FragmentManager fragmentManager() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.courseware_title_layout, null);
        view.findViewById(R.id.courseware_title_back).setOnClickListener(this);
        view.findViewById(R.id.courseware_title_recommend_back).setOnClickListener(this);
        titleTextView = (TextView) view.findViewById(R.id.courseware_title_name);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Clicks arrive only from the two views registered in onCreateView and are told apart by
        // id.
        switch (v.getId()) {
            case R.id.courseware_title_back:

                break;
            case R.id.courseware_title_recommend_back:

                break;
        }
    }
}
