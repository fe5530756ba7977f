package com.easemob.xxdd.rx.network;

import com.google.gson.JsonObject;

import org.json.JSONObject;

public interface ResultHandler {
    /**
     * 处理请求结果
     *
     * @param result 请求结果
     */
    boolean handleResult(ApiResult result);

    /**
     * 处理请求结果
     *
     * @param result 请求结果
     */
    boolean handleJsonResult(JSONObject result);

    /**
     * 处理请求结果
     *
     * @param result 请求结果
     */
    boolean handleGsonResult(JsonObject result);

}
