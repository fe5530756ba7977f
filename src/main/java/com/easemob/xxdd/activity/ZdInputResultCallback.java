package com.easemob.xxdd.activity;

import com.easemob.xxdd.fragment.DateRangeDialog;

/**
 * Applies a picked date range to whichever tab is current.
 */
class ZdInputResultCallback implements DateRangeDialog.TimeSelectCallback {
    private final MyZdActivity activity;

    ZdInputResultCallback(MyZdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSelected(String result) {
        // "cancel" means the dialog was dismissed, so nothing changes.
        if ("cancel".equals(result)) {
            return;
        }
        // Tab 1 also loads extra data. A currentTab outside 1 to 3 ignores the result.
        if (activity.currentTab == 1) {
            activity.tabOneDateText.setText(activity.formatDate(result));
            activity.loadTabOneList(activity.formatDate(result));
            activity.loadTabOneExtra(activity.formatDate(result));
        } else if (activity.currentTab == 2) {
            activity.tabTwoDateText.setText(activity.formatDate(result));
            activity.loadTabTwoList(activity.formatDate(result));
        } else if (activity.currentTab == 3) {
            activity.tabThreeDateText.setText(activity.formatDate(result));
            activity.loadTabThreeList(activity.formatDate(result));
        }
    }
}
