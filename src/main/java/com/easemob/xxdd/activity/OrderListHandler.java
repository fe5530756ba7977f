package com.easemob.xxdd.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/**
 * Told with what 1 after a row of the completed-tab list was cancelled and removed: redraws that
 * list and shows its empty image once no row is left.
 */
class OrderListHandler extends Handler {

    OrderListHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1 && MyOrderActivity.completedAdapter != null) {
            MyOrderActivity.completedAdapter.notifyDataSetChanged();
            if (MyOrderActivity.completedOrders.size() == 0) {
                MyOrderActivity.completedLayout.setVisibility(View.GONE);
                MyOrderActivity.completedEmptyView.setVisibility(View.VISIBLE);
            }
        }
    }
}
