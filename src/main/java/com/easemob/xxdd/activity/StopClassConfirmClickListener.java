/*
 * Opens a dialog from the xxdd_shrew_dialog layout asking whether to stop class. OK goes to
 * StopClassOkClickListener, which calls the activity's stopClass, and cancel goes to
 * StopClassCancelClickListener. Both get this listener as owner and reach the activity through it.
 */
package com.easemob.xxdd.activity;

import android.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.easemob.xxdd.R;

class StopClassConfirmClickListener implements View.OnClickListener {

    final RoomMainActivity activity;

    StopClassConfirmClickListener(RoomMainActivity av) {
        this.activity = av;
    }

    @Override
    public void onClick(View v) {
        AlertDialog dialog = new AlertDialog.Builder(activity).show();
        // Only the two buttons can close it.
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.xxdd_shrew_dialog);
        TextView title = (TextView) window.findViewById(R.id.title);
        title.setText("确定要停止上课？");
        window.findViewById(R.id.btn_ok).setOnClickListener(new StopClassOkClickListener(this, dialog));
        window.findViewById(R.id.btn_cancel).setOnClickListener(new StopClassCancelClickListener(this, dialog));
    }

}
