/*
 * Search request: turns the rows array of a JSON object response into SearchData objects and posts
 * them as a success; any other response shape is posted as an error.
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

public class SearchRequest extends BaseRequest {

    public SearchRequest(Message msg) {
        super(msg);
    }

    @Override
    public void init() {
        ob = new MyObservable<JsonElement>(this.msg) {
            @Override
            public void _onNext(JsonElement code) {

                mDis.remove(dis);
                ArrayList<SearchData> arraySearch = new ArrayList<>();

                if (code.isJsonObject()) {
                    JsonObject testResult = code.getAsJsonObject();
                    if (testResult.has("rows")) {
                        // Gson maps each row onto SearchData by field name; a missing rows key
                        // still yields an empty list posted as a success.
                        JsonArray array = testResult.getAsJsonArray("rows");

                        Gson gs = new Gson();

                        for (JsonElement obj : array) {
                            arraySearch.add(gs.fromJson(obj, SearchData.class));
                        }
                    }

                    ob.formatSuccessMsg(msg, arraySearch);
                    responseResult(msg);

                } else {
                    // A non-object response is reported through errorDo, so the caller always gets
                    // a reply.
                    errorDo("解析错误");
                }
            }

            @Override
            public void errorDo(String msg) {
                // The msg parameter holds the error text, so the request's Message is named
                // through SearchRequest.this.
                ob.formatErrorMsg(SearchRequest.this.msg, msg);
                responseResult(SearchRequest.this.msg);
            }
        };
    }


}
