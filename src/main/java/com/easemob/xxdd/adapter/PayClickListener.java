/*
 * Handles the renew button of a room row. It asks RoomApi for an order tied to the room's global
 * id and room id, then opens PayActivity with the room id and the returned orderId.
 */
package com.easemob.xxdd.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.easemob.xxdd.PublicApplication;
import com.easemob.xxdd.activity.PayActivity;
import com.easemob.xxdd.api.RoomApi;
import com.easemob.xxdd.model.data.RoomInfoData;

import org.json.JSONObject;

class PayClickListener implements View.OnClickListener {
    final RoomListAdapter        adapter;
    private final RoomInfoData   room;

    PayClickListener(RoomListAdapter roomListAdapter, RoomInfoData room) {
        adapter = roomListAdapter;
        this.room = room;
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(room.globalId + "") && !TextUtils.isEmpty(room.roomId + "")) {
            try {
                // The lookup runs on the thread that delivers the click, before the pay screen is
                // opened.
                JSONObject orderMap =
                        RoomApi.findMyJoinRoomsByGlobal(room.globalId + "", room.roomId + "",
                                PublicApplication.getInstance(), "1", "1");
                Intent intent = new Intent();
                intent.setClass(PublicApplication.getInstance(), PayActivity.class);
                intent.putExtra("roomId", room.roomId + "");
                intent.putExtra("orderId", orderMap.getString("orderId"));
                ((Activity) adapter.context).startActivity(intent);
            } catch (Exception e) {
                // Any failure ends in this renewal-parameter toast: a null result, a missing
                // orderId key, or a context that is not an Activity all throw inside the try.
                Toast.makeText(PublicApplication.getInstance(), "续费参数异常", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
