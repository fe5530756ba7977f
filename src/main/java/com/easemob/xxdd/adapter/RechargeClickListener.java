package com.easemob.xxdd.adapter;

import android.content.Intent;
import android.view.View;

import com.easemob.xxdd.PublicApplication;
import com.easemob.xxdd.activity.RechargeActivity;

/**
 * Opens the recharge screen from the drawer menu.
 */
class RechargeClickListener implements View.OnClickListener {
    final DrawerMenuAdapter adapter;

    RechargeClickListener(DrawerMenuAdapter drawerMenuAdapter) {
        adapter = drawerMenuAdapter;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(PublicApplication.getInstance(), RechargeActivity.class);
        // refreshParent (closing the drawer) runs only after the recharge activity has been
        // requested. Keep this order.
        adapter.dataSource.startActivity(intent);
        adapter.dataSource.refreshParent();
    }

}
