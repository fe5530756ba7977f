/*
 * Opens the orders screen's item menu for the row the user long-pressed.
 */
package com.easemob.xxdd.activity;

import android.view.View;
import android.widget.AdapterView;

class OrderItemLongClickListener implements AdapterView.OnItemLongClickListener {
    private final MyOrderActivity activity;

    OrderItemLongClickListener(MyOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> view, View itemView, int pos, long id) {
        activity.showItemMenu(pos);
        // Returning true consumes the long press, so Android fires no ordinary item click after
        // it.
        return true;
    }
}
