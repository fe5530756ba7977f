/*
 * Selection listener for a RegisteredActivity spinner that reads the chosen item's text and
 * changes no state, whether an item is selected or nothing is.
 */
package com.easemob.xxdd.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class SpinnerNoopListener implements AdapterView.OnItemSelectedListener {
    final RegisteredActivity activity;
    SpinnerNoopListener(RegisteredActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent,
                               View view, int position, long id) {
        // The cast requires the spinner's item views to be TextViews; any other view throws
        // ClassCastException here.
        TextView levelDetailedText = (TextView) view;
        String text = levelDetailedText.getText().toString();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        //do nothing.
    }
}
