/*
 * Lets only a teacher who is not also an assistant delete a courseware item by long press. It
 * shows a non-cancellable confirm dialog built from a custom layout, with OK wired to
 * CoursewareDeleteConfirmListener and Cancel wired to DialogCancelListener. Every other user gets
 * a no-permission toast.
 */
package com.easemob.xxdd.activity;

import android.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.xxdd.R;
import com.easemob.xxdd.adapter.CourwareForRoomAdapter;
import com.easemob.xxdd.model.data.CourwareForRoomInfoData;

class CoursewareItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final RoomInfoActivity roomInfoActivity;

    CoursewareItemLongClickListener(RoomInfoActivity activity) {
        this.roomInfoActivity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if(this.roomInfoActivity.isTeacher && !this.roomInfoActivity.isAssistant) {
            CourwareForRoomAdapter adapter = (CourwareForRoomAdapter)parent.getAdapter();
            CourwareForRoomInfoData item = adapter.getCourwareAt(position);
            if(item != null) {
                // The dialog is shown first and its window's content is then replaced with the
                // custom layout, so the title, btn_ok and btn_cancel below are looked up in that
                // layout.
                AlertDialog dialog = (new AlertDialog.Builder(this.roomInfoActivity)).show();
                dialog.setCancelable(false);
                Window window = dialog.getWindow();
                window.setContentView(R.layout.xxdd_shrew_dialog);
                TextView title = (TextView)window.findViewById(R.id.title);
                title.setText("确定删除此课件？");
                window.findViewById(R.id.btn_ok).setOnClickListener(new CoursewareDeleteConfirmListener(this, item, dialog));
                window.findViewById(R.id.btn_cancel).setOnClickListener(new DialogCancelListener(this, dialog));
            } else {
                Toast.makeText(this.roomInfoActivity, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this.roomInfoActivity, "无权限操作", Toast.LENGTH_SHORT).show();
        }

        // Returns true in every branch, so the long press is consumed and no ordinary item click
        // follows it.
        return true;
    }
}
