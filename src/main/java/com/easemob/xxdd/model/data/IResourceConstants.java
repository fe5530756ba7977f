package com.easemob.xxdd.model.data;

/**
 * 资源类型
 */
public interface IResourceConstants {

    //视频
    public static final String MEDIA_VIDEO_TYPE = "sxtF";
    //音频
    public static final String MEDIA_AUDIO_TYPE = "mkfF";

}
