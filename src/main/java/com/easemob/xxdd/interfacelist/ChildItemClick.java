/*
 * Callback carrying a string code when a cancel action is clicked.
 */
package com.easemob.xxdd.interfacelist;

/**
 * 取消按钮的监听；
 *
 */
public interface ChildItemClick {
	public void  cancleClick(String code);
}
