package com.easemob.xxdd.jni.model;

/**
 * Device state codes 0 to 2, held as instance fields, not constants.
 */
public class MediaDeviceState{
	int K12_MEDIA_DEV_OK=0; //对应设备可以使用
	int K12_MEDIA_DEV_BUSY=1; //对应设备正被占用。
	int K12_MEDIA_DEV_INEXISTENT=2;//对应设备已不存在了
}
