/*
 * Holds a notification's title and text. getRaw returns a new, empty JSONObject on every call.
 */
package com.easemob.xxdd.model.data;

import org.json.JSONObject;

public class MyNotificationData {

    public String title;
    public String text;

    public MyNotificationData(String title, String text){
        this.title = title;
        this.text = text;
    }

    public JSONObject getRaw() {
        return new JSONObject();
    }

}
