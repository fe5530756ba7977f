/*
 * Guards cb4 within the single-choice teaching tags. When canSelectCheckbox(R.id.cb4) refuses a
 * new check, boutiqueCheckBox is set back to unchecked and a toast is shown. Unchecking needs no
 * test.
 */
package com.easemob.xxdd.activity;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.easemob.xxdd.R;

class TeachTagCb4Listener implements CompoundButton.OnCheckedChangeListener{
    final LssqActivity activity;
    TeachTagCb4Listener(LssqActivity act){activity=act;}
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            if (!activity.canSelectCheckbox(R.id.cb4)) {
                activity.boutiqueCheckBox.setChecked(false);
                Toast.makeText(activity, "教学标签只能选择一个", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
