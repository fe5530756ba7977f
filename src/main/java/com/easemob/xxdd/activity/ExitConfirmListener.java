/*
 * Opens the exit confirmation dialog from MainActivity and wires its OK and cancel buttons to
 * ExitOkListener and ExitCancelListener, handing each of them this listener and the dialog.
 */
package com.easemob.xxdd.activity;

import android.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.easemob.xxdd.R;

class ExitConfirmListener implements View.OnClickListener {
        final MainActivity mainActivity;
        ExitConfirmListener(MainActivity act){mainActivity=act;}
        @Override
        public void onClick(View v) {
            // The dialog is shown first and its window content is then replaced with the custom
            // layout, so the title and button lookups below search that layout.
            AlertDialog dialog = new android.app.AlertDialog.Builder(mainActivity.context)
                    .show();
            Window window = dialog.getWindow();
            window.setContentView(R.layout.xxdd_shrew_dialog);
            TextView textView = (TextView) window.findViewById(R.id.title);
            textView.setText("是否退出？");
            window.findViewById(R.id.btn_ok).setOnClickListener(new ExitOkListener(this, dialog));
            window.findViewById(R.id.btn_cancel).setOnClickListener(new ExitCancelListener(this, dialog));
        }
    }
