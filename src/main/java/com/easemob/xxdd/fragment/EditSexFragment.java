/*
 * Dialog for picking sex with two checkboxes that are kept mutually exclusive. It starts from the
 * stored sex value, where 0 checks miss and 1 checks mister. Confirm hands the choice to the
 * parent EditUserInfoFragment held in mTag only when it differs from the stored value. Nothing is
 * saved here.
 */
package com.easemob.xxdd.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.controller.Controller;
import com.easemob.xxdd.interfacelist.IViewController;

/**
 * 性别选择
 */

public class EditSexFragment extends BaseDialogFragmentV4 {

    private CheckBox mEditSexMister, mEditSexMiss;
    private TextView tv_cancle, tv_select;

    /**
     * Starts as the stored sex and is overwritten on confirm only if a box is checked.
     */
    int select = -1;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.edit_sex_layout, null);
        mEditSexMister = (CheckBox) view.findViewById(R.id.edit_sex_mister);
        mEditSexMiss = (CheckBox) view.findViewById(R.id.edit_sex_miss);
        tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        tv_select = (TextView) view.findViewById(R.id.tv_select);
        select = Controller.peekInstance().getmUserInfoController().getUserInfo().sex;
        // Any stored value other than 0 or 1 leaves both boxes unchecked.
        if (select == 0) {
            mEditSexMiss.setChecked(true);
            mEditSexMister.setChecked(false);
        } else if (select == 1) {
            mEditSexMiss.setChecked(false);
            mEditSexMister.setChecked(true);
        }

        // Checking one box unchecks the other. Unchecking a box touches nothing, so both can end
        // up unchecked.
        mEditSexMiss.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    mEditSexMister.setChecked(false);
                }
            }
        });

        mEditSexMister.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    mEditSexMiss.setChecked(false);
                }
            }
        });

        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
            }
        });
        // With neither box checked, select keeps the stored value. Example: stored 1, both boxes
        // cleared → select stays 1, it equals the stored sex, and the parent is not called.
        tv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mEditSexMiss.isChecked()) {
                    select = 0;
                } else if (mEditSexMister.isChecked()) {
                    select = 1;
                }
                if (Controller.peekInstance().getmUserInfoController().getUserInfo().sex != select) {
                    ((EditUserInfoFragment) mTag).setEditSex(select);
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
