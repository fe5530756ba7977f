/*
 * Builds a confirmation dialog from the xxdd_shrew_dialog layout asking whether to leave the room.
 * OK goes to ExitRoomOkClickListener, which finishes the activity, and cancel goes to
 * ExitRoomCancelClickListener. Both receive this listener and reach the activity through it.
 */
package com.easemob.xxdd.activity;

import android.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.easemob.xxdd.R;

class ExitRoomConfirmClickListener implements View.OnClickListener {

    final RoomMainActivity activity;

    ExitRoomConfirmClickListener(RoomMainActivity av) {
        this.activity = av;
    }

    @Override
    public void onClick(View v) {
        AlertDialog dialog = new AlertDialog.Builder(activity).show();
        // With cancelable off, back presses and outside taps do not close it; only the two buttons
        // do.
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.xxdd_shrew_dialog);
        TextView title = (TextView) window.findViewById(R.id.title);
        title.setText("确定要退出房间？");
        window.findViewById(R.id.btn_ok).setOnClickListener(new ExitRoomOkClickListener(this, dialog));
        window.findViewById(R.id.btn_cancel).setOnClickListener(new ExitRoomCancelClickListener(this, dialog));
    }

}
