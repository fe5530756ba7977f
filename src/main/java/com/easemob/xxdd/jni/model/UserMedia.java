package com.easemob.xxdd.jni.model;

/**
 * Pairs a user id with a media type; ExistUserMedia.addList fills the instance fields.
 */
public class UserMedia {
	public static int userid;
	public static int mediaType;

	public int _userid;
	public int _mediaType;
}
