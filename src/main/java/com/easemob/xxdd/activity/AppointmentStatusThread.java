/*
 * Checks off the main thread whether the current user has an appointment for this room. A response
 * whose "code" is the string "0" sets IsAppiontmentClass and relabels the appointment button. Any
 * exception is swallowed, and the flag and button stay as they were.
 */
package com.easemob.xxdd.activity;

import com.easemob.xxdd.api.RoomApi;

import org.json.JSONObject;

class AppointmentStatusThread extends Thread {
    final RoomInfoActivity roomInfoActivity;

    AppointmentStatusThread(RoomInfoActivity activity) {
        this.roomInfoActivity = activity;
    }

    @Override
    public void run() {
        try {
            JSONObject result = RoomApi.selectOneAppointCourseInfo(this.roomInfoActivity.roomId, this.roomInfoActivity.myGlobalId, this.roomInfoActivity.context);
            if(result != null && result.has("code") && "0".equals(result.getString("code"))) {
                this.roomInfoActivity.IsAppiontmentClass = true;
                // The flag is written on this worker thread, but the button changes only inside
                // runOnUiThread, because views must be touched on the main thread.
                this.roomInfoActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(roomInfoActivity.mMakeAppointmentBT != null) {
                            String buttonText = roomInfoActivity.mMakeAppointmentBT.getText().toString();
                            if("约课".equals(buttonText)) {
                                roomInfoActivity.mMakeAppointmentBT.setText("取消约课");
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
        }

    }
}
