package com.easemob.xxdd.interfacelist;

/**
 * 初始化Title的三个控件，当前布局的左边的控件，
 * 中间的控件，右边的控件
 *
 */
public interface InitTitle {
	/**
	 * 初始化左侧布局；
	 */
	public void initLeft();
	
	/**
	 * 初始化右侧布局；
	 */
	public void initRight();
	
	/**
	 * 初始化中间布局；
	 */
	public void initCenter();
}
