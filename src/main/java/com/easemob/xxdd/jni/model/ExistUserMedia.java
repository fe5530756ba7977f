package com.easemob.xxdd.jni.model;

import java.util.ArrayList;
import java.util.List;

public class ExistUserMedia {
	public static List<UserMedia> userMedia;
	public static int cnt;
	
	/**
	 * Creates the list on first call.
	 */
	public static void addList(int userid,int mediaType){
		if(userMedia == null){
			userMedia = new ArrayList<UserMedia>();
		}
		final UserMedia uM = new UserMedia();
		// These assign UserMedia's static fields, shared by every entry, not fields of uM.
		UserMedia.userid = userid;
		UserMedia.mediaType = mediaType;
		userMedia.add(uM);
	}
}
