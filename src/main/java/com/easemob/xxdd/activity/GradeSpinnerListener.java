/*
 * Refills the detail list when a grade is chosen in RegisteredActivity. The selected text is
 * mapped to a level, the matching string array replaces the adapter's items, and gradeSpinner goes
 * back to its first entry.
 */
package com.easemob.xxdd.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.adapter.StringListAdapter;

class GradeSpinnerListener implements AdapterView.OnItemSelectedListener {
    final RegisteredActivity activity;
    private final StringListAdapter adapter;

    GradeSpinnerListener(RegisteredActivity activity,  StringListAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent,
                               View view, int position, long id) {

        // The selected view is cast to TextView, so the spinner's item views must be TextViews.
        TextView gradeText = (TextView) view;
        String text = gradeText.getText().toString();

        int gradeLevel = activity.gradeLevel(text);

        // Levels 1, 2 and 3 each pick their own array; any other level leaves levelDetails
        // unchanged, so the adapter is refilled with the previous list.
        if (gradeLevel == 1) {
            activity.levelDetails = activity.resources.getStringArray(R.array.LevelDetailed_key2);
        } else if (gradeLevel == 2) {
            activity.levelDetails = activity.resources.getStringArray(R.array.LevelDetailed_key3);
        } else if (gradeLevel == 3) {
            activity.levelDetails = activity.resources.getStringArray(R.array.LevelDetailed_key4);
        }

        adapter.setItems(activity.levelDetails);

        adapter.notifyDataSetChanged();

        // Selection returns to the first entry after every refill.
        activity.gradeSpinner.setSelection(0);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        //do nothing.
    }
}
