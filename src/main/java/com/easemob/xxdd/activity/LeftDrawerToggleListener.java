/*
 * Click handler for MainActivity's left drawer button.
 */
package com.easemob.xxdd.activity;

import android.view.View;

/**
 * Opens the first page's left drawer, or closes it when open.
 */
class LeftDrawerToggleListener implements View.OnClickListener {
    final MainActivity mainActivity;

    LeftDrawerToggleListener(MainActivity act) {
        mainActivity = act;
    }

    @Override
    public void onClick(View v) {
        // The state is read from drawerLayout at each tap rather than tracked here, so a drawer
        // opened or closed by swiping still toggles correctly.
        if (mainActivity.drawerLayout.isDrawerOpen(mainActivity.leftDrawerLayout)) {
            mainActivity.drawerLayout.closeDrawer(mainActivity.leftDrawerLayout);
        } else {
            mainActivity.drawerLayout.openDrawer(mainActivity.leftDrawerLayout);
        }
    }
}
