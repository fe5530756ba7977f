/*
 * Click handler for the third page's left drawer in MainActivity; it reads drawerLayout3 and
 * leftDrawerLayout3 from the activity at click time.
 */
package com.easemob.xxdd.activity;

import android.view.View;

/**
 * Opens the third page's left drawer, or closes it when open.
 */
class ThirdDrawerToggleListener implements View.OnClickListener {
    final MainActivity mainActivity;

    ThirdDrawerToggleListener(MainActivity act) {
        mainActivity = act;
    }

    @Override
    public void onClick(View v) {
        // Reading the current state on every click lets a single control toggle the drawer either
        // way.
        if (mainActivity.drawerLayout3.isDrawerOpen(mainActivity.leftDrawerLayout3)) {
            mainActivity.drawerLayout3.closeDrawer(mainActivity.leftDrawerLayout3);
        } else {
            mainActivity.drawerLayout3.openDrawer(mainActivity.leftDrawerLayout3);
        }
    }
}
