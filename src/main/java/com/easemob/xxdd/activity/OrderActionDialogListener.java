/*
 * Routes a button choice from an order dialog to the orders screen, using the list position stored
 * when the listener was built.
 */
package com.easemob.xxdd.activity;

import android.content.DialogInterface;

class OrderActionDialogListener implements DialogInterface.OnClickListener {
    private final MyOrderActivity activity;
    private final int position;

    OrderActionDialogListener(MyOrderActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Button index 1 deletes the order at that position and index 0 clears every order. Any
        // other index does nothing.
        if (which == 1) {
            activity.deleteOrder(position);
        } else if (which == 0) {
            activity.clearAll();
        }
    }
}
