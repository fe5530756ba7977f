/*
 * Opens CoursewarePlayActivity for the tapped courseware row, passing the row's data object as a
 * Parcelable under the key "CoursewareInfo".
 */
package com.easemob.xxdd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.easemob.xxdd.adapter.CourwareForRoomAdapter;
import com.easemob.xxdd.model.data.CourwareForRoomInfoData;

class CoursewareItemClickListener implements AdapterView.OnItemClickListener {
    final RoomInfoActivity roomInfoActivity;

    CoursewareItemClickListener(RoomInfoActivity activity) {
        this.roomInfoActivity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast assumes the list's adapter is a CourwareForRoomAdapter; any other adapter would
        // throw ClassCastException.
        CourwareForRoomAdapter adapter = (CourwareForRoomAdapter)parent.getAdapter();
        CourwareForRoomInfoData item = adapter.getCourwareAt(position);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Copies isPurchase into purchase before the object goes into the bundle, so both fields
        // hold the same value when it is parceled.
        item.purchase = item.isPurchase;
        bundle.putParcelable("CoursewareInfo",  item);
        intent.putExtras(bundle);
        intent.setClass(this.roomInfoActivity, CoursewarePlayActivity.class);
        this.roomInfoActivity.startActivity(intent);
    }
}
