/*
 * Fetches two discount lists, types 2 and 3, as soon as it is built, and keeps the parsed entries
 * in separate lists. Each request puts the type into a pooled parcel and sends it under message
 * code 262250. Gson maps the response's body array to DisCountData objects, which are appended to
 * the list for that tag. A failed request is retried through the handler ten seconds later.
 */
package com.easemob.xxdd.controller;

import android.os.Handler;
import android.os.Message;

import com.easemob.xxdd.model.data.DisCountData;
import com.easemob.xxdd.rx.Model;
import com.easemob.xxdd.rx.http.CallBack;
import com.easemob.xxdd.rx.network2.HttpUtil2;
import com.easemob.xxdd.rx.parcelabledata.ParcelablePoolObject;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

public class DisCountController extends SimpleNotifier {

    /**
     * Filled asynchronously by responses; entries are only ever appended, so a repeated successful
     * fetch adds its rows again.
     */
    private List<DisCountData> disCountTag2 = new ArrayList<>();
    private List<DisCountData> disCountTag3 = new ArrayList<>();
    /**
     * Shared by both tags and never reset, so there are five retries in total across types 2 and 3
     * for the object's lifetime.
     */
    private int failCount;

    public List<DisCountData> getDisCountTag2() {
        return disCountTag2;
    }

    public List<DisCountData> getDisCountTag3() {
        return disCountTag3;
    }

    public DisCountController() {
        getDiscount(2);
        getDiscount(3);
    }

    /**
     * Called from the constructor; field initializers run before the constructor body, so h
     * already exists when a failure schedules a retry.
     */
    public void getDiscount(final int tag) {
        ParcelablePoolObject poolObject = Model.peekInstance().getPoolObject();
        poolObject.getData().putString(
                "type", "" + tag);
        HttpUtil2.getInstance().httpRequest(
                Message.obtain(null, 262250,
                        poolObject),
                new CallBack<JsonElement>() {
                    @Override
                    public void onCallBack(JsonElement obj) {
                        if (obj.isJsonObject()) {
                            JsonArray body = obj.getAsJsonObject()
                                    .get("body").getAsJsonArray();
                            Gson gson = new Gson();
                            for (JsonElement jsonObject : body) {
                                DisCountData disCountData = gson
                                        .fromJson(jsonObject,
                                                DisCountData.class);
                                // Any tag other than 3 goes into the type-2 list.
                                if (tag == 3) {
                                    disCountTag3.add(disCountData);
                                } else {
                                    disCountTag2.add(disCountData);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(String error) {
                        // Example: the first five failures, with counts 0 to 4, each schedule a
                        // retry; the sixth failure overall is dropped.
                        if(failCount<5){
                            failCount++;
                            // arg1 carries the tag, so the handler asks for the same type again.
                            h.sendMessageDelayed(Message.obtain(null, 1,tag,0),10000L);
                        }
                    }
                });
    }

    /**
     * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
     * creates the controller, and that thread needs a looper.
     */
    Handler h = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            getDiscount(msg.arg1);
        }
    };
}
