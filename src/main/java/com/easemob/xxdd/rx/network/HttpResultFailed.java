/*
 * Three checks deciding whether a response, in three representations, counts as successful.
 */
package com.easemob.xxdd.rx.network;

import com.google.gson.JsonObject;

import org.json.JSONObject;

public interface HttpResultFailed {
	boolean checkResult(HttpResult response);
	boolean checkResult2(JsonObject data);
	boolean checkResult3(JSONObject data);
}
