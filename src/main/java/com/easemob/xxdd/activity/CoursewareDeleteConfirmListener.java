/*
 * Handles the confirm button of the courseware delete dialog by asking the server to delete the
 * item. A non-null reply removes the item from the activity's list and refreshes the adapter. A
 * null reply shows a network-error toast instead. The dialog is dismissed in both cases.
 */
package com.easemob.xxdd.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.easemob.xxdd.api.CoursewareApi;
import com.easemob.xxdd.model.data.CourwareForRoomInfoData;

class CoursewareDeleteConfirmListener implements View.OnClickListener {
    final CoursewareItemLongClickListener longClickListener;
    private final CourwareForRoomInfoData courseware;
    private final AlertDialog dialog;

    CoursewareDeleteConfirmListener(CoursewareItemLongClickListener listener, CourwareForRoomInfoData courseware, AlertDialog dialog) {
        this.longClickListener = listener;
        this.courseware = courseware;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if(CoursewareApi.deleteCourseware(this.longClickListener.roomInfoActivity, courseware.id) != null) {
            // The item is removed from the list even when mAdapter is null; only the adapter
            // update and redraw are skipped then.
            this.longClickListener.roomInfoActivity.list.remove(courseware);
            if(this.longClickListener.roomInfoActivity.mAdapter != null) {
                this.longClickListener.roomInfoActivity.mAdapter.setCourwares(this.longClickListener.roomInfoActivity.list);
                this.longClickListener.roomInfoActivity.mAdapter.notifyDataSetChanged();
            }
        } else {
            Toast.makeText(this.longClickListener.roomInfoActivity, "网络异常,删除失败,请检查网络", Toast.LENGTH_SHORT).show();
        }

        this.dialog.dismiss();
    }
}
