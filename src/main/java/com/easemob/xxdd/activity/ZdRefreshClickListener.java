/*
 * A click on the attached view brings up the statement screen's date range dialog.
 */
package com.easemob.xxdd.activity;

import android.view.View;

class ZdRefreshClickListener implements View.OnClickListener {
    private final MyZdActivity activity;

    ZdRefreshClickListener(MyZdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showDateRangeDialog();
    }
}
