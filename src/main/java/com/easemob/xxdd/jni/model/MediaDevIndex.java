package com.easemob.xxdd.jni.model;

/**
 * 本地媒体设备索引
 */
public class MediaDevIndex{
	 /**
	  * Static, so only one device selection is held per process.
	  */
	 static int mediaType;	//本地媒体类型
	 static short index;	//本地媒体设备索引
}
