/*
 * Toggles a grade tag view in LssqActivity, tracking selection through the view's tag and
 * gradeSelectedCount, with at most three grades.
 */
package com.easemob.xxdd.activity;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.xxdd.R;

class TagSelectListener implements View.OnClickListener {
    final LssqActivity activity;
    TagSelectListener(LssqActivity act){activity=act;}
    @Override
    public void onClick(View v) {
        TextView tv = (TextView) v;
        // Selected means the tag equals activity.selectedTag. Deselecting nulls the tag, lowers
        // the count and restores black text on shape35, while selecting sets white text on
        // shape36. At a count of 3, a fourth tap only shows the limit toast.
        if (activity.selectedTag.equals(tv.getTag())) {
            tv.setTag(null);
            activity.gradeSelectedCount--;
            tv.setTextColor(activity.resources.getColor(R.color.black));
            tv.setBackground(activity.resources.getDrawable(R.drawable.shape35));
        } else {
            if (activity.gradeSelectedCount >= 3) {
                Toast.makeText(activity, "最多选择3个", Toast.LENGTH_SHORT).show();
                return;
            }
            tv.setTag(activity.selectedTag);
            activity.gradeSelectedCount++;
            tv.setTextColor(activity.resources.getColor(R.color.white));
            tv.setBackground(activity.resources.getDrawable(R.drawable.shape36));
        }
    }
}
