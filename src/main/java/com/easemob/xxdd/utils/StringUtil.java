/*
 * Converts objects to and from JSON with Gson, using different date formats in each direction.
 */
package com.easemob.xxdd.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class StringUtil {
	
	public static String parseJson(Object object) {
		String result = "";
		GsonBuilder gsonBuilder = new GsonBuilder();
		// Only fields annotated with @Expose are written.
		gsonBuilder.excludeFieldsWithoutExposeAnnotation();
		gsonBuilder.setDateFormat("yyyy-MM-dd");
		Gson gson = gsonBuilder.create();
		result = gson.toJson(object);
		return result;
	}
	
	public static Object jsonToObj(String json,Class<?> objClass) {
		Object obj = null;
		GsonBuilder gsonBuilder = new GsonBuilder();
		gsonBuilder.disableHtmlEscaping();
		gsonBuilder.setDateFormat("yyyy-MM-dd HH:mm:ss");
		Gson gson = gsonBuilder.create();
		try {
			// A parse failure is printed and yields null.
			obj = gson.fromJson(json,objClass);
		} catch (Exception ex) {
		        ex.printStackTrace();
		}
		return obj;
	}
	
}
