/*
 * Codes for events that the native conference side reports to the UI, from hand raising and room
 * entry to media data and volume. Values 0 to 18 run without gaps, and several equal PduType
 * codes; for example, K12MCU2UI_USER_ENTER_ROOM and PduType.LIBPDU_ENTER_ROOM are both 4.
 */
package com.easemob.xxdd.jni.model;

public class UiType {
    public static final int K12MCU2UI_HAND_UP = 0;//举手
    public static final int K12MCU2UI_HAND_DOWN = 1;//放手
    public static final int K12MCU2UI_NEW_M_COMING = 2;//远程媒体新数据到达
    public static final int K12MCU2UI_CLOSE_MEDIA = 3;//关闭媒体
    public static final int K12MCU2UI_USER_ENTER_ROOM = 4;//进入房间
    public static final int K12MCU2UI_USER_LEAVE_ROOM = 5;//离开房间
    public static final int K12MCU2UI_OPEN_USER_MEDIA_STATE = 6;//打开用户名音视频回执
    public static final int K12MCU2UI_DISCONNECT_FROM_MCU = 7;//断开网络
    public static final int K12MCU2UI_USER_MEDIA_DEV_INFO = 8;//用户媒体设备信息
    public static final int K12MCU2UI_USER_LIST = 9;//用户列表
    public static final int K12MCU2UI_PLAY_PROGRESS = 10;//播放文件进度
    public static final int K12MCU2UI_CONNECT2MCU_STATE = 11;//MCU连接状态回调
    
    public static final int K12MCU2UI_EXIST_MEDIA_INFO = 12;//已经打开的媒体信息
    public static final int K12MCU2UI_APPLICATION_VIDEO = 13;//申请流
    public static final int K12MCU2UI_CANCEL_APPLICATION_VIDEO = 14;//取消流
    public static final int K12MCU2UI_APPLICATION_VIDEO_ACK = 15;//申请视频回调
    public static final int K12MCU2UI_MEDIA_DATA = 16;//流数据回调
    
    public static final int K12MCU2UI_TRIM_BITRATE = 17;//码率调整
    
    public static final int K12MCU2UI_RECORD_VOLUME = 18;//音量大小
    
    
    
    /**
     * Set apart at 99, clear of the event codes; PduType gives the same name the value 29.
     */
    public static final int LIBPDU_GET_WAIT_DECODE_SIZE = 99; //获取等待Decode数据大小
    
}
