/*
 * Dialog with two ScrollerPickers for grade and subject, filled from string arrays loaded in
 * onAttach. endSelect keeps the last chosen index of each picker. Confirm sends the grade text and
 * the subject index plus one to the parent EditUserInfoFragment held in mTag, unless both equal
 * the stored values.
 */
package com.easemob.xxdd.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.controller.Controller;
import com.easemob.xxdd.interfacelist.IViewController;
import com.easemob.xxdd.view.ScrollerPicker;

/**
 * 选择年级和科目
 */

public class EditSubjectFragment extends BaseDialogFragmentV4 {

    private String[] gradeArray;
    private String[] subjectArray;
    private ScrollerPicker gradePicker, subjectPicker;
    private TextView tv_cancle, tv_select;

    /**
     * Indices into gradeArray and subjectArray. They stay 0 until the user finishes a scroll.
     */
    private int grade = 0;
    private int subject = 0;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Loaded here so both arrays exist before onCreateView hands them to the pickers. This
        // relies on mActivity being set once super.onAttach returns.
        gradeArray = mActivity.getResources().getStringArray(R.array.grade_no_all);
        subjectArray = mActivity.getResources().getStringArray(R.array.type_key_1_no_all);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.edit_subject_layout, null);

        gradePicker = (ScrollerPicker) view.findViewById(R.id.np1);
        gradePicker.setData(gradeArray);
        // Both pickers open at index 0, not at the stored grade or subject.
        gradePicker.setDefault(0);
        gradePicker.setEnable(true);
        gradePicker.setOnSelectListener(new ScrollerPicker.OnSelectListener() {
            @Override
            public void endSelect(int index, String text) {
                grade = index;
            }

            @Override
            public void selecting(int index, String text) {

            }
        });


        subjectPicker = (ScrollerPicker) view.findViewById(R.id.np2);
        subjectPicker.setData(subjectArray);
        subjectPicker.setDefault(0);
        subjectPicker.setEnable(true);
        subjectPicker.setOnSelectListener(new ScrollerPicker.OnSelectListener() {
            @Override
            public void endSelect(int index, String text) {
                subject = index;
            }

            @Override
            public void selecting(int index, String text) {

            }
        });


        tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        tv_select = (TextView) view.findViewById(R.id.tv_select);


        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
            }
        });
        tv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The grade is stored and compared as its text, while the subject is stored as a
                // 1-based number. Example: subject index 2 is sent as 3 and counts as unchanged
                // only if the stored subject is 3.
                String mGrade = gradeArray[grade];

                if (mGrade.equals(Controller.peekInstance().getmUserInfoController().getUserInfo().grade) && subject + 1 == Controller.peekInstance().getmUserInfoController().getUserInfo().subject) {

                } else {
                    ((EditUserInfoFragment) mTag).setGradeSubject(mGrade, subject + 1);
                }
                dismissAllowingStateLoss();
            }
        });
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public IViewController getController() {
        return null;
    }

    @Override
    public int getType() {
        return 0;
    }
}
