/*
 * Click handler for the entry button of the teacher's own room. It enters the room by myRoomInfo's
 * id, or shows an error toast.
 */
package com.easemob.xxdd.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.easemob.xxdd.PublicApplication;

class EnterMyRoomClickListener implements View.OnClickListener {
    final MyClassFragment owner;

    EnterMyRoomClickListener(MyClassFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        String roomId = owner.myRoomInfo.id + "";
        // The id's string form is rejected when it is empty, "null" or "0"; for example, id 0
        // gives "0" and only the toast is shown.
        if (!TextUtils.isEmpty(roomId) && !"null".equals(roomId) && !"0".equals(roomId)) {
            owner.enterRoom(owner.myRoomInfo.id+"");
        } else {
            Toast.makeText(PublicApplication.getInstance(), "数据异常",Toast.LENGTH_SHORT).show();
        }
    }
};
