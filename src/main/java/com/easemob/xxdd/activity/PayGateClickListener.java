/*
 * Gates the drawer's right panel by role. When roleId is 0, 1, 2 or 3, or the stored roleName
 * equals the listed value, it opens the drawer on drawerRightLayout and hides the other three
 * right panels. Otherwise it shows a toast that the Q&A area must be bought to unlock, and calls
 * the pay listener.
 */
package com.easemob.xxdd.activity;

import android.view.View;

import com.easemob.xxdd.event.PayBtnOnclick;
import com.easemob.xxdd.jni.imp.MediaControlUnit;
import com.easemob.xxdd.view.ToastCommom;

class PayGateClickListener implements View.OnClickListener {

    final RoomMainActivity activity;

    private final PayBtnOnclick payListener;

    PayGateClickListener(RoomMainActivity av, PayBtnOnclick pay) {
        this.activity = av;
        payListener = pay;
    }

    @Override
    public void onClick(View v) {
        // A null roleId skips the id checks but can still pass through the roleName test, since
        // the null check binds only to the id comparisons.
        if (activity.roleId != null
                && (activity.roleId.equals("1") || activity.roleId.equals("2")
                || activity.roleId.equals("3") || activity.roleId
                .equals("0"))
                || RoomMainActivity.userPrefs.getString("roleName", "").equals("巡管")) {
            if (activity.drawerLayout != null) {
                if (activity.redDotGift.getVisibility() == View.VISIBLE) {
                    activity.redDotGift.setVisibility(View.GONE);
                }
                activity.popupWindowA.dismiss();
                activity.popupContent.clearAnimation();
                activity.drawerRightLayout.setVisibility(View.VISIBLE);
                activity.drawerRightKjLayout.setVisibility(View.GONE);
                activity.drawerRightFbKjLayout.setVisibility(View.GONE);
                activity.drawerRightYhLayout.setVisibility(View.GONE);
                activity.drawerLayout.closeDrawers();
                activity.drawerLayout.openDrawer(activity.drawerChild);
                MediaControlUnit.isDecoder = false;
                // loadChatHistory runs once each time chatHistoryPending is set; the flag is
                // cleared before the load starts.
                if (activity.chatHistoryPending) {
                    activity.chatHistoryPending = false;
                    activity.loadChatHistory();
                }
            }
        } else {
            ToastCommom.createToastConfig().ToastShow(activity.context, "答疑区功能需要购买后才能解锁");
            payListener.pay();
        }
    }
}
