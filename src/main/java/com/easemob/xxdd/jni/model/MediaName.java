package com.easemob.xxdd.jni.model;

/**
 * Package-private static slots for a local device's index, type t and name.
 */
public class MediaName {
	    static short index;	      //本地媒体序号
	    static int t;	      //媒体类型
	    static String name;	      //本地对应媒体名字
}
