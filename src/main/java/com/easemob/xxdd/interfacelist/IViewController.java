package com.easemob.xxdd.interfacelist;

import android.os.Message;

/**
 * 观察者，观察通知管理中心；
 *
 */
public interface IViewController {
	/**
	 * 通知观察者；
	 * @param msg 推送到观察者的消息；
	 * @return 是否拦截了消息；
	 */
	public boolean handleMessage(Message msg);
}
