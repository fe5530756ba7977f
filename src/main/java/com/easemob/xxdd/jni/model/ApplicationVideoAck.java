/*
 * Holds one video request acknowledgement, with static fields of the same names alongside.
 */
package com.easemob.xxdd.jni.model;

public class ApplicationVideoAck {
	public static int userid;
	public static int mediaType;
	public static int flag;

	public int _userid;
	public int _mediaType;
	public int _flag;
}
