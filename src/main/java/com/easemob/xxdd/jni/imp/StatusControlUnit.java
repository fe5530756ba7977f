/*
 * Native entry points for class control: starting and stopping class, hand raising and speaking
 * requests, likes and text messages, each returning an int from native code. The constructor keeps
 * none of its arguments.
 */
package com.easemob.xxdd.jni.imp;

/**
 * 状态控制对象
 */
public class StatusControlUnit {

	public native int stopClass(long serial);

	public native int getClassState();

	/** 开始上课 */
	public native int startClass();

	/** 获取举手用户 */
	public native int getShareUsers();

	/** 取消、停止举手 */
	public native int cancelShare(long serial);

	/** 应答举手操作 */
	public native int replyShare(long serial,int p2);

	public native int applicationShare();

	/** 申请发言 */
	public native int startShare();

	/** 停止发言 */
	public native int stopShare(long p0);

	/** 取消 */
	public native int cancelApplication();

	/** 发言点赞 */
	public native int startTag();

	/** 获取点赞用户 */
	public native int getTagUsers();
	
	/** 总控点赞 */
	public native int stopTag(long serial);

	public native int sendP2pMsg(int userId, String text, int textLen);

	public native int sendP2allMsg(String text, int textLen);
	//初始化

	public StatusControlUnit(String domain, int version, int campay, int appid) {
	}
}
