package com.easemob.xxdd.jni.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects UserMedia entries in a shared static list that the first addList creates; addList does
 * not update cnt.
 */
public class ExistUserMedia {
	public static List<UserMedia> userMedia;
	public static int cnt;
	
	public static void addList(int userid,int mediaType){
		if(userMedia == null){
			userMedia = new ArrayList<UserMedia>();
		}
		final UserMedia uM = new UserMedia();
		uM._userid = userid;
		uM._mediaType = mediaType;
		userMedia.add(uM);
	}
}
