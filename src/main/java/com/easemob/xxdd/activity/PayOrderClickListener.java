/*
 * Opens the payment screen for an existing order, passing the roomId together with the orderId
 * read from the order JSON given at construction, then finishes the room activity.
 */
package com.easemob.xxdd.activity;

import android.content.Intent;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class PayOrderClickListener implements View.OnClickListener {
    final RoomInfoActivity activity;
    private final JSONObject orderJson;

    PayOrderClickListener(RoomInfoActivity activity, JSONObject orderJson) {
        this.activity = activity;
        this.orderJson = orderJson;
    }

    @Override
    public void onClick(View v) {
        try {
            Intent intent = new Intent();
            intent.setClass(activity.context, PayActivity.class);
            intent.putExtra("roomId", activity.roomId);
            // getString throws JSONException when orderId is missing; the catch then skips both
            // startActivity and finish, so the click only logs.
            intent.putExtra("orderId", this.orderJson.getString("orderId"));
            activity.startActivity(intent);
            activity.finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
