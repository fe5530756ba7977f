/*
 * When a list item is selected, sends a JSON message to everyone with typeId 74. The content is
 * the one-based position, and sendUserId is the user id parsed as a number.
 */
package com.easemob.xxdd.activity;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONObject;

class SendTypeSelectListener implements AdapterView.OnItemSelectedListener {

    final RoomMainActivity activity;

    SendTypeSelectListener(RoomMainActivity av) {
        this.activity = av;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        try {
            JSONObject jObject = new JSONObject();
            // The addition happens before the string conversion, so position 0 gives "1", not
            // "01".
            String content = position + 1 + "";
            jObject.put("content", content);
            jObject.put("typeId", "74");
            jObject.put("sendUserId", Integer.parseInt(activity.userIdText));
            activity.sendAllMessage(jObject.toString(), jObject.toString().length());
        } catch (Exception e) {
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
