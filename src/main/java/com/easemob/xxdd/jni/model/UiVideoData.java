package com.easemob.xxdd.jni.model;

/**
 * One media frame per instance in the underscore fields, with static fields of the same names
 * alongside.
 */
public class UiVideoData {
	public static int mediatype;
	public static int userid;
	public static int len;
	public static byte[] data;

	public int _mediatype;
	public int _userid;
	public int _len;
	public byte[] _data;
}
