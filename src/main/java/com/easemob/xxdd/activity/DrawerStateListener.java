/*
 * Keeps two activity flags in step with the room drawer. drawerSliding turns true on any slide
 * movement. Both flags are settled when the drawer finishes opening or closing, and drawerOpened
 * is true only after a full open. Every callback also logs under the Dldrawer tag.
 */
package com.easemob.xxdd.activity;

import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.View;

class DrawerStateListener implements DrawerLayout.DrawerListener {
    final RoomMainActivity roomMainActivity;

    DrawerStateListener(RoomMainActivity activity) {
        this.roomMainActivity = activity;
    }

    @Override
    public void onDrawerStateChanged(int newState) {
        Log.i("Dldrawer", "drawer的状态：" + newState);
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        Log.i("Dldrawer", slideOffset + "");
        this.roomMainActivity.drawerSliding = true;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        Log.i("Dldrawer", "抽屉被完全打开了！");
        // Making the open drawer clickable lets it consume touches instead of passing them to the
        // views beneath it.
        drawerView.setClickable(true);
        this.roomMainActivity.drawerOpened = true;
        this.roomMainActivity.drawerSliding = false;
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        Log.i("Dldrawer", "抽屉被完全关闭了！");
        this.roomMainActivity.drawerOpened = false;
        this.roomMainActivity.drawerSliding = false;
    }
}
