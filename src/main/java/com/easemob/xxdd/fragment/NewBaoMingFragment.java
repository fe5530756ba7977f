/*
 * Builds a form screen that fills name and phone from the logged-in user, offers grade and subject
 * spinners, and shows a colored price line that changes with the chosen grade. The spinner
 * adapters are created in onAttach, so they exist before onCreateView binds the views, runs
 * initView and then hands the adapters to initSpinner. Picking a grade swaps between two fixed
 * price strings, which setSpan styles. The trial button opens a dialog through this fragment's
 * child manager, and onRefresh re-runs the login check on views that are already bound.
 */
package com.easemob.xxdd.fragment;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.controller.Controller;

/**
 * The grade and subject spinners write their selected indexes into positionGrade and
 * positionSubject; neither field is read within this class.
 */
public class NewBaoMingFragment extends BaseOprationFragmentV4 implements View.OnClickListener {
    private EditText mUserName;
    private EditText mPhone;
    private Spinner mGrade;
    private Spinner mSubject;
    private LinearLayout mBaoming;
    private TextView mInfo;
    private Button mShiting;
    private Button mApply;

    private String[] grade;
    private String[] subject;
    int positionGrade = 0;
    int positionSubject = 0;
    private ArrayAdapter gradeAdapter;
    private ArrayAdapter subjectAdapter;

    /**
     * Both price strings are 25 characters long and keep their segments at the same offsets, which
     * lets setSpan style either one with fixed indexes.
     */
    private final static String TEXT_GRADE_LOWER = "共20课时  小学：100豆/课时  共2000豆";
    private final static String TEXT_GRADE_UPPER = "共20课时  小学：120豆/课时  共2400豆";


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // These adapters are built here rather than in onCreateView, so they exist before
        // initSpinner attaches them and are not rebuilt when only the view is recreated.
        gradeAdapter = ArrayAdapter.createFromResource(mActivity, R.array.grade_not_full, R.layout.xxdd_simple_spinner_item);
        subjectAdapter = ArrayAdapter.createFromResource(mActivity, R.array.subject_key, R.layout.xxdd_simple_spinner_item);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Calling initView before initSpinner means the login state is applied before the spinners
        // get their adapters and listeners.
        View root = inflater.inflate(R.layout.onetoone_baoming_layout, null);
        mUserName = (EditText) root.findViewById(R.id.one_one_username);
        mPhone = (EditText) root.findViewById(R.id.one_one_phone);
        mGrade = (Spinner) root.findViewById(R.id.one_one_grade);
        mSubject = (Spinner) root.findViewById(R.id.one_one_subject);
        mInfo = (TextView) root.findViewById(R.id.one_one_class_info);
        mBaoming = (LinearLayout) root.findViewById(R.id.baoming_layout);
        mShiting = (Button) root.findViewById(R.id.one_one_shiting);
        mApply = (Button) root.findViewById(R.id.one_one_baoming);
        mApply.setOnClickListener(this);
        mShiting.setOnClickListener(this);
        initView();
        initSpinner();
        return root;
    }


    private void initSpinner() {
        mGrade.setAdapter(gradeAdapter);
        mSubject.setAdapter(subjectAdapter);

        mGrade.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                positionGrade = position;
                // Indexes 0 to 4 get the lower price text, and index 5 and above get the higher
                // one. For example, position 5 shows 120 per hour and 2400 in total.
                if (position > 4) {
                    SpannableString spannableString = setSpan(TEXT_GRADE_UPPER);
                    // Setting the adapter makes the spinner report its first selection, which runs
                    // this listener and fills mInfo even if the user never touches the grade
                    // spinner.
                    mInfo.setText(spannableString);
                } else {
                    SpannableString spannableString = setSpan(TEXT_GRADE_LOWER);
                    mInfo.setText(spannableString);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        mSubject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                positionSubject = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    public void onRefresh() {
        initView();
    }

    /**
     * This needs the views bound in onCreateView, so onRefresh must not run before them. When
     * logged out, the form and apply button are hidden; once logged in, they are shown again.
     */
    private void initView() {
        if (Controller.peekInstance().getmUserInfoController().getLoginState()) {
            mUserName.setText(Controller.peekInstance().getmUserInfoController().getUserInfo().nickName);
            mPhone.setText(Controller.peekInstance().getmUserInfoController().getUserInfo().phone);
            mBaoming.setVisibility(View.VISIBLE);
            mApply.setVisibility(View.VISIBLE);
        } else {
            mBaoming.setVisibility(View.GONE);
            mApply.setVisibility(View.GONE);
        }
    }

    /**
     * The offsets assume the 25-character layout of the two constants: 0 to 5 colors the opening
     * "共20课时" black, and 6 to 18 colors the middle price segment and its surrounding spaces red.
     * The last black span runs from 19 to length-1, which is 24, and the bold span runs from 20 to
     * 24, so the final character stays unstyled. Any longer or shorter text would shift these
     * ranges.
     */
    private SpannableString setSpan(String text) {
        SpannableString spannableString = new SpannableString(text);
        ForegroundColorSpan blackSpan = new ForegroundColorSpan(getResources().getColor(R.color.text_black));
        spannableString.setSpan(blackSpan, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.red));
        spannableString.setSpan(redSpan, 6, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan lastBlackSpan = new ForegroundColorSpan(getResources().getColor(R.color.text_black));
        spannableString.setSpan(lastBlackSpan, 19, spannableString.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        StyleSpan span = new StyleSpan(Typeface.BOLD);
        spannableString.setSpan(span, 20, spannableString.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected FragmentManager getAvailFragmentManager() {
        // Returning the child manager makes the dialog shown in onClick belong to this fragment
        // rather than to the activity.
        return getChildFragmentManager();
    }

    @Override
    public boolean onBackPressed() {
        // Returning false leaves the back press unconsumed, so the caller's default handling
        // proceeds.
        return false;
    }

    @Override
    public void onClick(View v) {
        // Only the trial button opens a dialog here. A click on the apply button reaches this
        // method but matches no branch, so it does nothing.
        if (v.getId() == R.id.one_one_shiting) {
            ApplyDialogForShiTingFragment dialogForShiTingFragment = new ApplyDialogForShiTingFragment();
            dialogForShiTingFragment.show(getAvailFragmentManager(), "dialog");
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves touch events unconsumed.
        return false;
    }

}
