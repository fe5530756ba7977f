/*
 * Calls the activity's showDialog with id 0 on click, leaving the dialog's creation to the
 * activity.
 */
package com.easemob.xxdd.activity;

import android.view.View;

class ShowDialogClickListener implements View.OnClickListener {

    final RoomMainActivity activity;


    ShowDialogClickListener(RoomMainActivity rmain) {
        this.activity = rmain;
    }

    @Override
    public void onClick(View v) {
        activity.showDialog(0);
    }

}
