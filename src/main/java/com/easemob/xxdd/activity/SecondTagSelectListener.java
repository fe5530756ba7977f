/*
 * Toggles a subject tag view in LssqActivity. The view's tag serves as its selected mark, and
 * subjectSelectedCount is the running count, capped at three.
 */
package com.easemob.xxdd.activity;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.xxdd.R;

class SecondTagSelectListener implements View.OnClickListener {
    final LssqActivity activity;
    SecondTagSelectListener(LssqActivity act){activity=act;}
    @Override
    public void onClick(View v) {
        TextView tv = (TextView) v;
        // A view counts as selected when its tag equals activity.selectedTag. Deselecting sets the
        // tag to null, lowers the count and restores black text on shape35. With three already
        // selected, a fourth tap shows a toast and changes nothing.
        if (activity.selectedTag.equals(tv.getTag())) {
            tv.setTag(null);
            activity.subjectSelectedCount--;
            tv.setTextColor(activity.resources.getColor(R.color.black));
            tv.setBackground(activity.resources.getDrawable(R.drawable.shape35));
        } else {
            if (activity.subjectSelectedCount >= 3) {
                Toast.makeText(activity, "最多选择3个", Toast.LENGTH_SHORT).show();
                return;
            }
            tv.setTag(activity.selectedTag);
            activity.subjectSelectedCount++;
            tv.setTextColor(activity.resources.getColor(R.color.white));
            tv.setBackground(activity.resources.getDrawable(R.drawable.shape36));
        }
    }
}
