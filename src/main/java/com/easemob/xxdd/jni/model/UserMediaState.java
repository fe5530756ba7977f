package com.easemob.xxdd.jni.model;

/**
 * Package-private static slots for a user id, media type t and receiver state.
 */
public class UserMediaState {
	    static int userid;        //用户ID
	    static int t;     //媒体类型
	    static int state;            //接收端状态
}
