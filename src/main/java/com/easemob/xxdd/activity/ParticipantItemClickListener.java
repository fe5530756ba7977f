/*
 * Acts only when the user has manage permission; otherwise a tap does nothing. It opens media for
 * the tapped participant according to the row's sxtF and mkfF flags, then sends a chat message
 * with codes "30" and "0" addressed to that participant's globalId. Finally it removes the
 * participant's first matching entry from handRaiseList and refreshes that list and its count
 * text.
 */
package com.easemob.xxdd.activity;

import android.view.View;
import android.widget.AdapterView;

import com.easemob.xxdd.adapter.RoleListAdapter;
import com.easemob.xxdd.chat.ChatRoom;

import java.util.Map;

class ParticipantItemClickListener implements AdapterView.OnItemClickListener {
    final RoomMainActivity roomMainActivity;

    ParticipantItemClickListener(RoomMainActivity activity) {
        this.roomMainActivity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(this.roomMainActivity.hasManagePermission()) {
            RoleListAdapter adapter = (RoleListAdapter)parent.getAdapter();
            Map<String, String> item = adapter.getRow(position);
            String cameraFlag = item.get("sxtF");
            String micFlag = item.get("mkfF");
            // A null flag counts as "0". Both clear calls openMedia(true, true, item); only sxtF
            // set calls (false, true); only mkfF set calls (true, false); with both set, openMedia
            // is not called.
            if(("0".equals(cameraFlag) || cameraFlag == null) && ("0".equals(micFlag) || micFlag == null)) {
                this.roomMainActivity.openMedia(true, true, item);
            } else {
                if(!"0".equals(cameraFlag) && cameraFlag != null && ("0".equals(micFlag) || micFlag == null)) {
                    this.roomMainActivity.openMedia(false, true, item);
                } else if(("0".equals(cameraFlag) || cameraFlag == null) && !"0".equals(micFlag) && micFlag != null) {
                    this.roomMainActivity.openMedia(true, false, item);
                }
            }

            ChatRoom.sendChatMsg(RoomMainActivity.userPrefs, "30", "0", this.roomMainActivity.roomId, null, null, null, null, this.roomMainActivity.roleId, item.get("globalId"));

            // Only the first entry with the same globalId is removed; breaking right away also
            // stops the loop from skipping the element that shifts into the freed index.
            for(int index = 0; index < this.roomMainActivity.handRaiseList.size(); ++index) {
                if(this.roomMainActivity.handRaiseList.get(index).get("globalId").equals(item.get("globalId"))) {
                    this.roomMainActivity.handRaiseList.remove(index);
                    break;
                }
            }

            this.roomMainActivity.handRaiseAdapter.notifyDataSetChanged();
            this.roomMainActivity.roomTeacherCountText.setText("" + this.roomMainActivity.handRaiseList.size());
        }

    }
}
