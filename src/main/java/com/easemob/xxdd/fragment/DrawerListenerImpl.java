/*
 * When the drawer closes, tells MainFragment's drawer fragment to hide its nickname editor, so an
 * edit left open is dropped rather than kept.
 */
package com.easemob.xxdd.fragment;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

/**
 * Closing the drawer also closes its nickname editor without saving.
 */
class DrawerListenerImpl implements DrawerLayout.DrawerListener {
    final MainFragment mainFragment;

    DrawerListenerImpl(MainFragment mainFragment) {
        this.mainFragment = mainFragment;
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerOpened(View drawerView) {
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        // The isAdded test keeps the call off a drawer fragment that is not yet created or is
        // already detached.
        if (mainFragment.drawerFragment != null && mainFragment.drawerFragment.isAdded()) {
            mainFragment.drawerFragment.hideNameEditor();
        }
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }
}
