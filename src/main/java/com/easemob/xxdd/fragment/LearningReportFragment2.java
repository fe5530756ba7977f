/*
 * Hosts the learning-report screen: it owns a toolbar and a child container (R.id.context) that
 * starts with the class list and stacks a parent, teacher or info report on top when asked. Child
 * fragments reach this host to restyle the toolbar titles and icons through its getters and to
 * open reports through gotoReport and getReportInfo. Back navigation, from the system or the
 * toolbar arrow, pops the child stack while a report is on top and otherwise falls through to the
 * activity. After each back-stack change, the fragment now on top is resumed again so it can redo
 * its toolbar setup.
 */
package com.easemob.xxdd.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.model.data.RoomInfoData2;

public class LearningReportFragment2 extends BaseOprationFragmentV4 {


    /**
     * Role codes passed to gotoReport and initToolbarTitleColor; any value other than TYPE_PARENTS
     * is handled as the teacher case.
     */
    public static final int TYPE_TEACHER = 1;//我是老师
    public static final int TYPE_PARENTS = 2;//我是家长


    private android.support.v7.widget.Toolbar mTool_bar;
    private ImageView mBack;
    private TextView mToolbarTitle, mToolbarTitle2;
    private ImageView mIv1, mIv2;

    /**
     * Created in onAttach and added as the first child in onCreateView, so it sits at the bottom
     * of the child stack.
     */
    private LearningReportHasClassFragment learningReportHasClassFragment;//有班级


    public ImageView getmBack() {
        return mBack;
    }

    public ImageView getmIv1() {
        return mIv1;
    }

    public ImageView getmIv2() {
        return mIv2;
    }

    public TextView getmToolbarTitle() {
        return mToolbarTitle;
    }

    public TextView getmToolbarTitle2() {
        return mToolbarTitle2;
    }

    public LearningReportFragment2() {
    }

    @Override
    public boolean onBackPressed() {
        // The list fragment marks the root of the child stack: any other fragment in R.id.context
        // is a pushed report that can be popped. Returns true after popping; returns false when
        // the list is showing or the container is empty, leaving back handling to the caller.
        Fragment fragment = getAvailFragmentManager().findFragmentById(R.id.context);
        if (fragment != null && !(fragment instanceof LearningReportHasClassFragment)) {
            getAvailFragmentManager().popBackStack();
            return true;
        }
        return false;
    }

    @Override
    protected FragmentManager getAvailFragmentManager() {
        // Children are managed by this fragment's own child manager, so their back stack is
        // separate from the activity's.
        return getChildFragmentManager();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        learningReportHasClassFragment = new LearningReportHasClassFragment();

        // Popping a report does not resume the fragment underneath on its own, so onResume is
        // called on whatever is now in R.id.context. For the list fragment this reruns initToolbar
        // and restores its titles and click listeners.
        getAvailFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                Fragment fragment = getAvailFragmentManager().findFragmentById(R.id.context);
                if (fragment != null) {
                    fragment.onResume();
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.learning_report_layout2, null);
        // The root view consumes all touches (onTouch returns true), so they do not pass through
        // to views beneath this fragment.
        view.setOnTouchListener(this);

        mTool_bar = (android.support.v7.widget.Toolbar) view.findViewById(R.id.toolbar);
        LayoutInflater inflater1 = LayoutInflater.from(mActivity);
        // The toolbar5 layout is inflated straight into the Toolbar, which supplies the back
        // arrow, both titles and both icons looked up below.
        inflater1.inflate(R.layout.toolbar5, mTool_bar);
        mBack = (ImageView) mTool_bar.findViewById(R.id.toolbar_back);
        mBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Fragment fragment = getAvailFragmentManager().findFragmentById(R.id.context);
                // Same rule as onBackPressed: pop a stacked report, but on the list screen hand
                // the press to the activity so the whole screen closes.
                if (fragment != null && !(fragment instanceof LearningReportHasClassFragment)) {
                    getAvailFragmentManager().popBackStack();
                } else {
                    mActivity.onBackPressed();
                }

            }
        });
        mToolbarTitle = (TextView) mTool_bar.findViewById(R.id.toolbar_title);
        mToolbarTitle2 = (TextView) mTool_bar.findViewById(R.id.toolbar_title2);
        mIv1 = (ImageView) mTool_bar.findViewById(R.id.iv1);
        mIv2 = (ImageView) mTool_bar.findViewById(R.id.iv2);
        // The list reaches this host through the target fragment, then is placed in R.id.context
        // as the starting screen.
        learningReportHasClassFragment.setTargetFragment(this, 0);
        add(learningReportHasClassFragment, R.id.context);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    public void gotoReport(RoomInfoData2 data2, int type) {
        // Chooses the report by role: TYPE_PARENTS opens ParentReportFragment, and every other
        // value (including TYPE_TEACHER) opens TeacherReportFragment. Both get the same room data
        // and this fragment as target.
        if (type == TYPE_PARENTS) {
            ParentReportFragment parentReportFragment = new ParentReportFragment();
            parentReportFragment.setData(data2);
            parentReportFragment.setTargetFragment(this, 0);
            add(parentReportFragment, R.id.context);
        } else {
            TeacherReportFragment teacherReportFragment = new TeacherReportFragment();
            teacherReportFragment.setData(data2);
            teacherReportFragment.setTargetFragment(this, 0);
            add(teacherReportFragment, R.id.context);
        }
    }

    /**
     * Highlights the active role: the chosen title turns white and the other turns gray. Title
     * maps to parents and title2 maps to teacher, matching the texts that
     * LearningReportHasClassFragment sets.
     */
    public void initToolbarTitleColor(int type) {
        if (type == TYPE_PARENTS) {
            mToolbarTitle.setTextColor(mActivity.getResources().getColor(R.color.white));
            mToolbarTitle2.setTextColor(mActivity.getResources().getColor(R.color.textgray));
        } else {
            mToolbarTitle2.setTextColor(mActivity.getResources().getColor(R.color.white));
            mToolbarTitle.setTextColor(mActivity.getResources().getColor(R.color.textgray));
        }
    }

    /**
     * The caller builds and configures the info fragment; this method only sets the target and
     * stacks it on R.id.context.
     */
    public void getReportInfo(ReportInfoFragment fragment) {
        fragment.setTargetFragment(this, 0);
        add(fragment, R.id.context);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true marks every touch on the root view as handled.
        return true;
    }
}
