package com.easemob.xxdd.jni.model;

/**
 * 会议管理操作
 */
public class PduType {
	/**
	 * Codes run from 0 to 32, with LIBPDU_SEEK_FILE placed among the file controls but numbered
	 * 33. The values are not final, so reassigning one affects every user of it.
	 */
	public static int LIBPDU_HAND_UP = 0; // 举手
	public static int LIBPDU_HAND_DOWN = 1; // 放手
	public static int LIBPDU_GET_MEDIA_DEV_CNT = 2; // 获取支持的媒体设备数量
	public static int LIBPDU_GET_MEDIA_NAME = 3; // 获取媒体设备
	public static int LIBPDU_SET_MEDIA_DEV_INDEX = 4; // 设置本地媒体设备
	public static int LIBPDU_OPEN_USER_MEDIA = 5; // 打开用户名媒体
	public static int LIBPDU_CLOSE_USER_MEDIA = 6; // 关闭用户名媒体
	public static int LIBPDU_START_RECORD = 7; // 开始录制
	public static int LIBPDU_STOP_RECORD = 8; // 停止录制
	public static int LIBPDU_GET_USER_LIST = 9; // 获取用户列表
	
	public static int LIBPDU_PLAY_FILE = 10; // 课件播放
	public static int LIBPDU_PAUSE_FILE = 11; // 课件暂停
	public static int LIBPDU_STOP_FILE = 12; // 课件停止
	/**
	 * 33 sits past the highest other code, so new codes must not reuse it.
	 */
	public static int LIBPDU_SEEK_FILE = 33; // 课件进度
	
	
	public static int LIBPDU_GET_USER_MEDIA_DEV_INFO = 13; // 获取用户媒体信息
	public static int LIBPDU_GET_VIDEO = 14; // 获取某个用户的音视频
	public static int LIBPDU_CANCEL_VIDEO = 15; // 取消某个用户的音视频
	public static int LIBPDU_APPLICATION_VIDEO_ACK = 16; // 申请视频回调
	public static int LIBPDU_MEDIA_DATA = 17; // 视频数据
	public static int LIBPDU_SET_AUDIO_PARAM = 18; // 设置录音参数
	public static int LIBPDU_START_VOICE_SMS_RECORD = 19; // 语音留言开始录制
	public static int LIBPDU_STOP_VOICE_SMS_RECORD = 20; // 语音留言停止录制
	public static int LIBPDU_PLAY_VOICE_SMS = 21; // 文件媒体播放
	public static int LIBPDU_PAUSE_VOICE_SMS = 22; // 文件媒体暂停
	public static int LIBPDU_SEEK_VOICE_SMS = 23; // 文件快进快退
	public static int LIBPDU_STOP_VOICE_SMS = 24; // 文件媒体停止
	public static int LIBPDU_MEDIA_TIME = 25; // 开始播放和停止的时间戳
	public static int LIBPDU_SET_USE_AEC = 26; // 设置回声消除
	public static int LIBPDU_APPLICATION_VIDEO = 27; //申请某个用户音视频
	public static int LIBPDU_CANCEL_APPLICATION_VIDEO = 28; //取消申请
	
	
	
	/**
	 * This is 29 here, while UiType's field of the same name is 99.
	 */
	public static int LIBPDU_GET_WAIT_DECODE_SIZE = 29; //获取等待Decode数据大小
	public static int LIBPDU_SET_VOICE_PLAY_MS = 30; //设置语音播放参数(ms)
	public static int LIBPDU_CONNECT_MCU = 31; //连接MCU
	public static int LIBPDU_OPENED_AUDIO_CNT = 32; //已经打开的音频数量

}
