/*
 * Builds JSON message bodies from string fields; either method returns null rather than throwing
 * if a put raises JSONException.
 */
package com.easemob.xxdd.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONFormatUtil {
	public static JSONObject jsonFormatFor53(String acceptUserId, String msgSendTime, String content) {
		JSONObject json = new JSONObject();
		try {
			// With org.json, putting a null value removes the key, so null arguments leave their
			// keys out.
			json.put("acceptUserId", acceptUserId);
			json.put("content", content);
			json.put("msgSendTime", msgSendTime);
			// typeId receives the same content value as the content key.
			json.put("typeId", content);
		} catch (JSONException e) {
			return null;
		}
		return json;
	}

	public static JSONObject jsonFormatFor61And60(String acceptUserId, String objectType, String msgSendTime, String objectValue,
			String sendUserId, String sendUserImg, String sendUserRole, String sendUsername, String content) {
		// Writes the keys of jsonFormatFor53 plus sendUserId, sendUserImg, sendUserRole and
		// sendUsername.
		JSONObject json = new JSONObject();
		try {
			json.put("acceptUserId", acceptUserId);
			json.put("content", content);
			json.put("msgSendTime", msgSendTime);
			json.put("sendUserId", sendUserId);
			json.put("sendUserImg", sendUserImg);
			json.put("sendUserRole", sendUserRole);
			json.put("sendUsername", sendUsername);
			json.put("typeId", content);
		} catch (JSONException e) {
			return null;
		}
		return json;
	}
}
