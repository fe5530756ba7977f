/*
 * Click handler that holds a RoomCardAdapter; its onClick body is empty, so a click does nothing.
 */
package com.easemob.xxdd.adapter;

import android.view.View;

class RoomCardClickListener implements View.OnClickListener {

    final RoomAdapters.RoomCardAdapter adapter;

    RoomCardClickListener(RoomAdapters.RoomCardAdapter roomCardAdapter) {
        adapter = roomCardAdapter;
    }

    @Override
    public void onClick(View v) {
    }
}
