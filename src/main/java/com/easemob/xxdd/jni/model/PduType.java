package com.easemob.xxdd.jni.model;

/**
 * 会议管理操作
 */
public class PduType {
	/**
	 * Codes run from 0 to 32, with LIBPDU_SEEK_FILE placed among the file controls but numbered
	 * 33.
	 */
	public static final int LIBPDU_HAND_UP = 0; // 举手
	public static final int LIBPDU_HAND_DOWN = 1; // 放手
	public static final int LIBPDU_GET_MEDIA_DEV_CNT = 2; // 获取支持的媒体设备数量
	public static final int LIBPDU_GET_MEDIA_NAME = 3; // 获取媒体设备
	public static final int LIBPDU_SET_MEDIA_DEV_INDEX = 4; // 设置本地媒体设备
	public static final int LIBPDU_OPEN_USER_MEDIA = 5; // 打开用户名媒体
	public static final int LIBPDU_CLOSE_USER_MEDIA = 6; // 关闭用户名媒体
	public static final int LIBPDU_START_RECORD = 7; // 开始录制
	public static final int LIBPDU_STOP_RECORD = 8; // 停止录制
	public static final int LIBPDU_GET_USER_LIST = 9; // 获取用户列表
	
	public static final int LIBPDU_PLAY_FILE = 10; // 课件播放
	public static final int LIBPDU_PAUSE_FILE = 11; // 课件暂停
	public static final int LIBPDU_STOP_FILE = 12; // 课件停止
	/**
	 * 33 sits past the highest other code, so new codes must not reuse it.
	 */
	public static final int LIBPDU_SEEK_FILE = 33; // 课件进度
	
	
	public static final int LIBPDU_GET_USER_MEDIA_DEV_INFO = 13; // 获取用户媒体信息
	public static final int LIBPDU_GET_VIDEO = 14; // 获取某个用户的音视频
	public static final int LIBPDU_CANCEL_VIDEO = 15; // 取消某个用户的音视频
	public static final int LIBPDU_APPLICATION_VIDEO_ACK = 16; // 申请视频回调
	public static final int LIBPDU_MEDIA_DATA = 17; // 视频数据
	public static final int LIBPDU_SET_AUDIO_PARAM = 18; // 设置录音参数
	public static final int LIBPDU_START_VOICE_SMS_RECORD = 19; // 语音留言开始录制
	public static final int LIBPDU_STOP_VOICE_SMS_RECORD = 20; // 语音留言停止录制
	public static final int LIBPDU_PLAY_VOICE_SMS = 21; // 文件媒体播放
	public static final int LIBPDU_PAUSE_VOICE_SMS = 22; // 文件媒体暂停
	public static final int LIBPDU_SEEK_VOICE_SMS = 23; // 文件快进快退
	public static final int LIBPDU_STOP_VOICE_SMS = 24; // 文件媒体停止
	public static final int LIBPDU_MEDIA_TIME = 25; // 开始播放和停止的时间戳
	public static final int LIBPDU_SET_USE_AEC = 26; // 设置回声消除
	public static final int LIBPDU_APPLICATION_VIDEO = 27; //申请某个用户音视频
	public static final int LIBPDU_CANCEL_APPLICATION_VIDEO = 28; //取消申请
	
	
	
	/**
	 * This is 29 here, while UiType's field of the same name is 99.
	 */
	public static final int LIBPDU_GET_WAIT_DECODE_SIZE = 29; //获取等待Decode数据大小
	public static final int LIBPDU_SET_VOICE_PLAY_MS = 30; //设置语音播放参数(ms)
	public static final int LIBPDU_CONNECT_MCU = 31; //连接MCU
	public static final int LIBPDU_OPENED_AUDIO_CNT = 32; //已经打开的音频数量

	/*
	 * Codes of the MediaControlUnit handler's switch for what the native side reports; where one
	 * matches a UiType code it takes that value (the callbacks post UiType codes as msg.what).
	 */
	public static final int LIBPDU_DISCARD_DELAY_MEDIA_INFO = 2; // 新媒体到达 (UiType.K12MCU2UI_NEW_M_COMING)
	public static final int LIBPDU_ENTER_ROOM = 4; // 进入房间 (UiType.K12MCU2UI_USER_ENTER_ROOM)
	public static final int LIBPDU_EXIT_ROOM = 5; // 离开房间 (UiType.K12MCU2UI_USER_LEAVE_ROOM)
	public static final int LIBPDU_DISCONNECT_FROM_MCU = 7; // 断开网络 (UiType.K12MCU2UI_DISCONNECT_FROM_MCU)
	public static final int LIBPDU_MEDIA_ARRIVED = 12; // 已经打开的媒体信息 (UiType.K12MCU2UI_EXIST_MEDIA_INFO)
	public static final int LIBPDU_MEDIA_DATA_NOTIFY = 16; // 流数据 (UiType.K12MCU2UI_MEDIA_DATA)
	public static final int BNESS_PLAY_FILE = 34; // 文件开始播放
	public static final int BNESS_STOP_FILE = 35; // 文件停止播放
	public static final int LIBPDU_NOTIFY_MEDIA_MIXING = 36; // 混音通知
	public static final int LIBPDU_MESSAGE_ARRIVED = 37; // 消息到达
	public static final int LIBPDU_CHANGE_CAMERA_STATE = 38; // 摄像头状态改变

}
