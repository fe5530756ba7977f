/*
 * Room-list request: parses a JSON object response into SearchData entries and posts the Message
 * with them as a success, or posts the error text as a failure.
 */
package com.easemob.xxdd.rx.request;

import android.os.Message;

import com.easemob.xxdd.model.data.SearchData;
import com.easemob.xxdd.rx.network2.MyObservable;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public class FindAllRoomRequest extends BaseRequest {

    public FindAllRoomRequest(Message msg) {
        super(msg);
    }

    @Override
    public void init() {

        ob = new MyObservable<JsonElement>(this.msg) {

            @Override
            public void errorDo(String msg) {

                mDis.remove(dis);
                // The msg parameter holds the error text and shadows the field, so the request's
                // Message is named through FindAllRoomRequest.this.
                ob.formatErrorMsg(FindAllRoomRequest.this.msg, msg);
                responseResult(FindAllRoomRequest.this.msg);
            }

            @Override
            public void _onNext(JsonElement result) {

                mDis.remove(dis);

                // A result that is not a JSON object sends no response at all.
                if (result.isJsonObject()) {
                    JsonObject testResult = result.getAsJsonObject();

                    ArrayList<SearchData> arraySearch = new ArrayList<>();
                    // Without a rows key an empty list is still posted as a success.
                    if (testResult.has("rows")) {
                        JsonArray array = testResult.getAsJsonArray("rows");

                        Gson gs = new Gson();

                        for (JsonElement obj : array) {
                            arraySearch.add(gs.fromJson(obj, SearchData.class));
                        }
                    }

                    // msg here is the observer's own field, the same Message this request was
                    // built with.
                    ob.formatSuccessMsg(msg, arraySearch);
                    responseResult(msg);
                }
            }
        };

    }


}
