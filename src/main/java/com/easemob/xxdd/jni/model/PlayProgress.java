package com.easemob.xxdd.jni.model;

public class PlayProgress {
	 /**
	  * Static, so only one file's progress is held at a time.
	  */
	 static int id;	        //播放文件ID
	 static int total;	    //文件时长
	 static int curr;	    //当前位置
}
