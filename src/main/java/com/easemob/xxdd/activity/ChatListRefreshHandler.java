/*
 * Updates the room screen's lists on request. A message with what 5 scrolls both chat lists to
 * their last item and refreshes them, and what 6 removes one courseware entry. Nothing happens
 * while RoomMainActivity.allowMessages is false, and other codes are ignored.
 */
package com.easemob.xxdd.activity;

import android.os.Handler;
import android.os.Message;

class ChatListRefreshHandler extends Handler {

    final RoomMainActivity activity;

    ChatListRefreshHandler(RoomMainActivity av) {
        this.activity = av;
    }

    @Override
    public void handleMessage(Message msg) {
        if (RoomMainActivity.allowMessages) {
            switch (msg.what) {
                case 5: // 自动滚动到最后一个item
                    // Index size minus one picks the last row, e.g. 10 messages select row 9.
                    activity.allMessageList.setSelection(activity.allMessages.size() - 1);
                    activity.allMessageAdapter.notifyDataSetChanged();
                    activity.teacherMessageList.setSelection(activity.teacherMessages.size() - 1);
                    activity.teacherMessageAdapter.notifyDataSetChanged();
                    break;
                case 6: // 删除 arg1 位置的条目
                    // arg1 carries the index of the entry to remove.
                    activity.coursewareList.remove(msg.arg1);
                    activity.coursewareAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

}
