/*
 * Rating dialog that shows a teacher's name, tracks a score and, on submit, hands the score and
 * the typed comment to RoomMainActivity before closing. The score is parsed from the digits
 * between 【 and 】 in the evaluate view's text: first from its default, then from each change the
 * view reports.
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
import com.easemob.xxdd.activity.RoomMainActivity;
import com.easemob.xxdd.interfacelist.IViewController;
import com.easemob.xxdd.view.DeletableEditText;
import com.easemob.xxdd.view.EvaluateScrollView;

public class EvaluateDialogFragment extends BaseDialogFragmentV4 {

    private TextView teacherName;
    /**
     * Set through setTeacherName and copied into the label only in onCreateView, so it must be set
     * before the view is created.
     */
    private String teacher;
    private DeletableEditText text;

    /**
     * Starts from the view's default, so a submit with no change still carries a value.
     */
    int score;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_evaluate_, null);
        EvaluateScrollView evaluateScrollView = (EvaluateScrollView) view.findViewById(R.id.evaluateLayout);
        teacherName = (TextView) view.findViewById(R.id.teacher_name);
        teacherName.setText(teacher);
        // Example: for the text A【4】 the substring between the brackets is "4", giving a score of
        // 4. Text lacking either bracket, or holding non-digits between them, makes substring or
        // parseInt throw.
        score = Integer.parseInt(evaluateScrollView.getDefaoultScore().substring(evaluateScrollView.getDefaoultScore().indexOf("【") + 1, evaluateScrollView.getDefaoultScore().indexOf("】")));
        evaluateScrollView.setEvaluateArrayListen(new EvaluateScrollView.OnEvaluateArrayListen() {
            @Override
            public void setOnEvaluateArrayListen(String evaluateArray) {
                score = Integer.parseInt(evaluateArray.substring(evaluateArray.indexOf("【") + 1, evaluateArray.indexOf("】")));
            }
        });
        text = (DeletableEditText) view.findViewById(R.id.context);
        // Submit always closes the dialog, even when nothing is sent.
        view.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
                dismiss();
            }
        });
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    /**
     * Only a RoomMainActivity receives the evaluation; in any other activity the score and text
     * are dropped.
     */
    private void submit() {
        if (mActivity instanceof RoomMainActivity) {
            ((RoomMainActivity) mActivity).submitEvaluate(score, text.getText().toString());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void setTeacherName(String name) {
        teacher = name;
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
