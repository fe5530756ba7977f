package com.easemob.xxdd.jni.model;

/**
 * Holds sample rate, channel and t, set once by the constructor.
 */
public class AudioParam {
	int sampleRate;
	int channel;
	int t;
	public AudioParam(int sampleRate,int channel,int t){
		this.sampleRate =sampleRate;
		this.channel = channel;
		this.t = t;
	}
}
