/*
 * Long-pressing a row in the orders list shows the activity's item menu for that row's position.
 */
package com.easemob.xxdd.activity;

import android.view.View;
import android.widget.AdapterView;

class OrderLongClickListener implements AdapterView.OnItemLongClickListener {
    private final MyOrderActivity activity;

    OrderLongClickListener(MyOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        activity.showItemMenu(position);
        // True marks the long press as handled, so the same touch does not also count as a plain
        // click.
        return true;
    }
}
