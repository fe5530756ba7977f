/*
 * Long-click listener for RecommendedActivity that takes no action and only reports the long click
 * as handled.
 */
package com.easemob.xxdd.activity;

import android.view.View;

class RecommendedLongClickListener implements View.OnLongClickListener {
    final RecommendedActivity activity;

    RecommendedLongClickListener(RecommendedActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true consumes the long press, so no click is performed after it.
        return true;
    }
}
