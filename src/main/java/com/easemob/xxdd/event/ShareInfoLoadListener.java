/*
 * Loads the room's top sharing info on a new thread, so the network call stays off the click
 * thread. It stores the parsed result in roomSharingInfo and then posts message code 4 to
 * updateUI.
 */
package com.easemob.xxdd.event;

import android.view.View;

import com.easemob.xxdd.api.RoomApi;
import com.easemob.xxdd.bean.RoomSharingInfo;
import com.easemob.xxdd.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

class ShareInfoLoadListener implements View.OnClickListener {

    final SharedOnclick onclick;

    ShareInfoLoadListener(SharedOnclick onclick) {
        this.onclick = onclick;
    }

    public void onClick(View v) {
        (new Thread() {
            public void run() {
                JSONObject result = RoomApi.getSharingInfoTop(ShareInfoLoadListener.this.onclick.roomMainActivity.roomId, ShareInfoLoadListener.this.onclick.roomMainActivity);
                // A null result or a missing or bad "body" leaves roomSharingInfo as it was. Code
                // 4 is still sent, so whoever handles it must check that field.
                if (result != null) {
                    try {
                        ShareInfoLoadListener.this.onclick.roomSharingInfo = (RoomSharingInfo) StringUtil.jsonToObj(result.getString("body"), RoomSharingInfo.class);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                ShareInfoLoadListener.this.onclick.updateUI.sendEmptyMessage(4);
            }
        }).start();
    }
}
