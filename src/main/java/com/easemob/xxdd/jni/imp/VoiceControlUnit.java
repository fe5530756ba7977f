/*
 * Wraps native audio playback, seeking and short voice recording behind one shared instance, and
 * relays native progress callbacks to the room screen. Each public native_* method forwards
 * straight to its private native counterpart, and the int results from pause, seek and stop are
 * dropped. play_progress is static and forwards only while RoomMainActivity.mcu is set.
 */
package com.easemob.xxdd.jni.imp;

import com.easemob.xxdd.activity.RoomMainActivity;

/**
 * 音频播放功能进度条调整控制；<br />
 */
public class VoiceControlUnit {

	private static VoiceControlUnit instance;
	
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static VoiceControlUnit getSignleCase(){
		if(instance == null){
			instance = new VoiceControlUnit();
		}
		return instance;
	}

	private static String TAG = "VoiceControlUnit";	
	private native void play();
	private native int pause(int id);
	private native int seek(int value);
	private native int stop();
	
	private native void sms_voice_record(String file_path);
	private native void sms_voice_record_delete();
	private native void sms_voice_play(String file_path);
	
	private native int get_time_length();  

	public void native_play(){
		play();
	}
	public void native_pause(int id){
		pause(id);
	}
	public void native_seek(int value){
		seek(value);
	}
	public void native_stop(){
		stop();
	}
	public int native_get_time_length(){
		return get_time_length();
	}
	
	
	public void native_sms_voice_record(String file_path){
		sms_voice_record(file_path);
	}
	public void native_sms_voice_record_delete(){
		sms_voice_record_delete();
	}
	public void native_sms_voice_play(String file_path){
		sms_voice_play(file_path);
	}
	
	// 由native层回调，转发播放进度
	public static void play_progress(int position, int curr) {
		// Progress reported while mcu is null is discarded, not queued.
		if (RoomMainActivity.mcu != null) {
			RoomMainActivity.mcu.sendNewViocePlayProgress(position, curr);
		}
	}
}
