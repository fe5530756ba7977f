/*
 * Applies the picked colour when the dialog is confirmed. It sets the colour on the whiteboard's
 * current drawing property, sends the colour's channels to the annotation room, and paints the
 * colour button with it.
 */
package com.easemob.xxdd.event;

import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.Button;

import com.easemob.xxdd.R;

import org.json.JSONException;
import org.json.JSONObject;

class ColorDialogOkListener implements DialogInterface.OnClickListener {

    final SharedOnclick.colorButtonListenner listenner;

    ColorDialogOkListener(SharedOnclick.colorButtonListenner listenner) {
        this.listenner = listenner;
    }

    public void onClick(DialogInterface dialog, int id) {
        this.listenner.onclick.m_view.currProperty.setColor(this.listenner.onclick.pickcolor);
        // Each channel is an int from 0 to 255; for 0xFF3366CC the object holds a=255, r=51,
        // g=102, b=204.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("a", Color.alpha(this.listenner.onclick.pickcolor));
            jsonObject.put("r", Color.red(this.listenner.onclick.pickcolor));
            jsonObject.put("g", Color.green(this.listenner.onclick.pickcolor));
            jsonObject.put("b", Color.blue(this.listenner.onclick.pickcolor));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Message 104 goes out even if a put above failed, in which case the object can lack some
        // channels.
        this.listenner.onclick.roomMainActivity.annotationRoom.sendMsg(104, jsonObject);
        ((Button) this.listenner.onclick.roomMainActivity.findViewById(R.id.button_color)).setBackgroundColor(this.listenner.onclick.pickcolor);
    }
}
