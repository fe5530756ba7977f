/*
 * Handler for RoomPoller that stores fetched titles (what 1) and notices (what 2) by room id. It
 * broadcasts 0x100002 to the poller's listeners when either value changes. what 5 runs fetchRooms,
 * and what 6 refetches every known room and then reschedules itself.
 */
package com.easemob.xxdd.config;

import android.os.Message;
import android.text.TextUtils;

class PollHandler extends android.os.Handler {
    final RoomPoller owner;

    PollHandler(RoomPoller roomPoller) {
        owner = roomPoller;
    }

    @Override
    public void handleMessage(android.os.Message message) {
        switch (message.what) {
            case 1:
                try {
                    String title = (String) message.obj;
                    // A room's first value is stored without a broadcast; only a later, different
                    // value triggers one. For example, notice "" then "A" stores "A" quietly, and
                    // a following "B" broadcasts and stores "B".
                    if (TextUtils.isEmpty(owner.rooms.get(message.arg1).title)) {
                        owner.rooms.get(message.arg1).title = title;
                    } else {
                        if (!owner.rooms.get(message.arg1).title.equals(title)) {
                            //刷新课程
                            owner.onMessage(Message.obtain(null, 0x100002));
                            owner.rooms.get(message.arg1).title = title;
                        }
                    }
                } catch (Exception e) {

                }
                break;
            case 2:
                try {
                    String notice = (String) message.obj;
                    if (TextUtils.isEmpty(owner.rooms.get(message.arg1).notice)) {
                        owner.rooms.get(message.arg1).notice = notice;
                    } else {
                        if (!owner.rooms.get(message.arg1).notice.equals(notice)) {
                            //刷新课程
                            owner.onMessage(Message.obtain(null, 0x100002));
                            owner.rooms.get(message.arg1).notice = notice;
                        }
                    }
                } catch (Exception e) {

                }
                break;
            case 5:
                owner.fetchRooms();
                break;
            case 6:
                // Starts two threads per room each cycle; their results come back as what 1 and
                // what 2.
                for (int i = 0; i < owner.rooms.size(); i++) {
                    int roomId = owner.rooms.keyAt(i);
                    owner.fetchRoomInfo(roomId + "");
                    owner.fetchRoomMembers(roomId + "");
                }
                // 120000 ms makes this a two-minute cycle. clearPolling stops it by removing this
                // pending message.
                owner.pollHandler.sendEmptyMessageDelayed(6, 120000);
                break;
            default:
                break;
        }
    }
}
