/*
 * Switches which chat pane is shown. When checked, the teacher chat swipe layout appears and the
 * all-chat one is hidden, and unchecked reverses this, so exactly one of the two is visible after
 * each change.
 */
package com.easemob.xxdd.activity;

import android.view.View;
import android.widget.CompoundButton;

import com.easemob.xxdd.R;

class ChatSwipeCheckListener implements CompoundButton.OnCheckedChangeListener {

    final RoomMainActivity activity;

    ChatSwipeCheckListener(RoomMainActivity av) {
        this.activity = av;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if (isChecked) {
            activity.findViewById(R.id.teacher_chat_swipe_layout).setVisibility(View.VISIBLE);
            // GONE rather than INVISIBLE, so the hidden pane takes no layout space.
            activity.findViewById(R.id.all_chat_swipe_layout).setVisibility(View.GONE);
        } else {
            activity.findViewById(R.id.teacher_chat_swipe_layout).setVisibility(View.GONE);
            activity.findViewById(R.id.all_chat_swipe_layout).setVisibility(View.VISIBLE);
        }
    }
}
