/*
 * Callback fired when a layout reports that it is being destroyed.
 */
package com.easemob.xxdd.interfacelist;

/**
 * 通知布局销毁的监听；
 *
 */
public interface ControllerDestroy {
	public void onThisDestroy();
}
