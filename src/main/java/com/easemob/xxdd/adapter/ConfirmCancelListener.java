/*
 * Handles the confirm button of the cancel-order dialog. It asks OrderApi to delete the order at
 * the dialog's captured position. On a non-null result it removes that entry from the shared list
 * and posts message 1 to MyOrderActivity.deleteHandler.
 */
package com.easemob.xxdd.adapter;

import android.app.AlertDialog;
import android.os.Message;
import android.view.View;

import com.easemob.xxdd.activity.MyOrderActivity;
import com.easemob.xxdd.api.OrderApi;

class ConfirmCancelListener implements View.OnClickListener {
    final RoomAdapters.CancelOrderDialog parent;
    private final AlertDialog dialog;

    ConfirmCancelListener(RoomAdapters.CancelOrderDialog cancelOrderDialog, AlertDialog dialog) {
        this.parent = cancelOrderDialog;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Object obj = OrderApi.deleteOrder(parent.list.get(parent.position).get("orderId").toString(), parent.context);
        if (obj != null) {
            parent.list.remove(parent.list.get(parent.position));
            Message msg = Message.obtain();
            msg.what = 1;
            MyOrderActivity.deleteHandler.sendMessage(msg);
        }
        // Closes the dialog whether or not the delete succeeded.
        dialog.cancel();
    }
}
