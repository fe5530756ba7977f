/*
 * Opens the activity's side drawer on the Yh panel. It hides the user red dot if shown, closes the
 * popup menu, and shows drawerRightYhLayout while hiding the other three right panels. It then
 * opens drawerChild, and does nothing when drawerLayout is null.
 */
package com.easemob.xxdd.activity;

import android.view.View;

class DrawerOpenClickListener implements View.OnClickListener {

    final RoomMainActivity activity;

    DrawerOpenClickListener(RoomMainActivity av) {
        this.activity = av;
    }

    @Override
    public void onClick(View v) {
        if (activity.drawerLayout != null) {
            if (activity.redDotUser.getVisibility() == View.VISIBLE) {
                activity.redDotUser.setVisibility(View.GONE);
            }

            activity.popupWindowA.dismiss();
            activity.popupContent.clearAnimation();
            activity.drawerRightYhLayout.setVisibility(View.VISIBLE);
            activity.drawerRightFbKjLayout.setVisibility(View.GONE);
            activity.drawerRightKjLayout.setVisibility(View.GONE);
            activity.drawerRightLayout.setVisibility(View.GONE);

            // Any open drawer is closed first, so only drawerChild is open afterwards.
            activity.drawerLayout.closeDrawers();
            activity.drawerLayout.openDrawer(activity.drawerChild);
        }
    }
}
