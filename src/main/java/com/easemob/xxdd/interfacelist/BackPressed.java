/*
 * Callback that a holder implements to carry out a back navigation.
 */
package com.easemob.xxdd.interfacelist;

/**
 * 触发Activity的onBackPressed()方法；
 * 完成页面的返回操作；
 *
 */
public interface BackPressed {
	public void onBackPressed();
}
