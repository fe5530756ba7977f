/*
 * Click handler for the second page's left drawer in MainActivity; it reads drawerLayout2 and
 * leftDrawerLayout2 from the activity on each click instead of keeping its own references.
 */
package com.easemob.xxdd.activity;

import android.view.View;

/**
 * Opens the second page's left drawer, or closes it when open.
 */
class SecondDrawerToggleListener implements View.OnClickListener {
    final MainActivity mainActivity;

    SecondDrawerToggleListener(MainActivity act) {
        mainActivity = act;
    }

    @Override
    public void onClick(View v) {
        // Checking the drawer's state on every click lets one button both open and close it.
        if (mainActivity.drawerLayout2.isDrawerOpen(mainActivity.leftDrawerLayout2)) {
            mainActivity.drawerLayout2.closeDrawer(mainActivity.leftDrawerLayout2);
        } else {
            mainActivity.drawerLayout2.openDrawer(mainActivity.leftDrawerLayout2);
        }
    }
}
