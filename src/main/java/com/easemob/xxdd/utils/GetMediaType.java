/*
 * Splits a media flag into its component bits: COMMON_VIDEO, COMMON_AUDIO, SCREEN_DATA, FILE_VIDEO
 * and FILE_AUDIO.
 */
package com.easemob.xxdd.utils;

import com.easemob.xxdd.jni.model.MediaType;

public class GetMediaType {

	/**
	 * Slots 0 to 4 hold the masked bits in that order; each slot is either 0 or the flag's own bit
	 * value, not 1, so callers should test it against 0.
	 */
	public static int[] getContais(int mediaflag) {
		int[] contais = new int[5];
		for (int i = 0; i < contais.length; i++) {
			switch (i) {
			case 0:
				contais[i] = mediaflag&MediaType.COMMON_VIDEO;
				break;
			case 1:
				contais[i] = mediaflag&MediaType.COMMON_AUDIO;
				break;
			case 2:
				contais[i] = mediaflag&MediaType.SCREEN_DATA;
				break;
			case 3:
				contais[i] = mediaflag&MediaType.FILE_VIDEO;
				break;
			case 4:
				contais[i] = mediaflag&MediaType.FILE_AUDIO;
				break;
			default:
				break;
			}
		}
		return contais;
	}
	
	
	//是否包含普通视频
	public static int getContainsCommonVideo(int mediaflag){
		// Nonzero means the bit is set; the same holds for each getter below.
		return mediaflag&MediaType.COMMON_VIDEO;
	}
	
	//是否包含普通音频
	public static int getContainsCommonAudio(int mediaflag){
		return mediaflag&MediaType.COMMON_AUDIO;
	}
	
	//是否包含屏幕数据
	public static int getContainsScreenData(int mediaflag){
		return mediaflag&MediaType.SCREEN_DATA;
	}
	
	//是否包含文件视频
	public static int getContainsFileVideo(int mediaflag){
		return mediaflag&MediaType.FILE_VIDEO;
	}
	
	//是否包含文件音频
	public static int getContainsFileAudio(int mediaflag){
		return mediaflag&MediaType.FILE_AUDIO;
	}
	

}
