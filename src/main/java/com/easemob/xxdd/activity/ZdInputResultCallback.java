/*
 * Applies the range picked in the date dialog to whichever statement tab is open.
 */
package com.easemob.xxdd.activity;

import com.easemob.xxdd.fragment.DateRangeDialog;

class ZdInputResultCallback implements DateRangeDialog.TimeSelectCallback {
    private final MyZdActivity activity;

    ZdInputResultCallback(MyZdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSelected(String result) {
        // A "cancel" result leaves every field and list unchanged.
        if ("cancel".equals(result)) {
            return;
        }
        // Tab 1 also loads extra data. A selTab outside 1 to 3 ignores the result.
        if (activity.selTab == 1) {
            // delZero's output fills the tab's field and becomes the keyword its list reloads
            // with.
            activity.sr_ed.setText(activity.delZero(result));
            activity.SrLv(activity.delZero(result));
            activity.monthIncome(activity.delZero(result));
        } else if (activity.selTab == 2) {
            activity.xf_ed.setText(activity.delZero(result));
            activity.XfLv(activity.delZero(result));
        } else if (activity.selTab == 3) {
            activity.cz_ed.setText(activity.delZero(result));
            activity.CzLv(activity.delZero(result));
        }
    }
}
