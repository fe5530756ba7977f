package com.easemob.xxdd.jni.model;

/**
 * 媒体类型
 */
public class MediaType {
	/**
	 * Each type is a distinct bit, so types combine into one mask. For example, COMMON_VIDEO |
	 * COMMON_AUDIO is 0x03.
	 */
	public static int NO_MEDIA = 0x00;
	public static int COMMON_VIDEO = 0x01;
	public static int COMMON_AUDIO = 0x02;
	public static int SCREEN_DATA = 0x04; //桌面媒体(屏幕共享数据)
	public static int FILE_VIDEO = 0x08;
	public static int FILE_AUDIO = 0x10;
	public static int BOOTHS_DATA = 0x20 ;//投影仪媒体
}
