/*
 * Shows a ClassStatusDialog under the tag dialogFragment. Any earlier fragment with that tag is
 * removed in the same transaction, so only one is present.
 */
package com.easemob.xxdd.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.view.View;

import com.easemob.xxdd.fragment.ClassStatusDialog;

class ShowDialogFragmentClickListener implements View.OnClickListener {

    final RoomMainActivity activity;

    ShowDialogFragmentClickListener(RoomMainActivity av) {
        this.activity = av;
    }

    @Override
    public void onClick(View v) {

        FragmentTransaction fragmentTransaction = activity.getFragmentManager().beginTransaction();

        Fragment previousFragment = activity.getFragmentManager().findFragmentByTag("dialogFragment");

        if (previousFragment != null) {
            fragmentTransaction.remove(previousFragment);
        }
        ClassStatusDialog dialogFragment = new ClassStatusDialog();

        // The current status text is passed only when roomOwnerName equals "2"; any other value,
        // null included, passes an empty string. The name itself is passed either way.
        dialogFragment.setCurrentStatus("2".equals(activity.roomOwnerName) ? activity.currentStatusInfo : "", activity.roomOwnerName);
        dialogFragment.show(fragmentTransaction, "dialogFragment");

    }

}
