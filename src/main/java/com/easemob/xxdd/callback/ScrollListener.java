package com.easemob.xxdd.callback;

import com.easemob.xxdd.view.MyScrollView2;

/**
 * Listener for MyScrollView2 scroll changes, with current and previous positions.
 */
public interface ScrollListener {

	/**
	 * MyScrollView滑动的监听方法
	 * 
	 * @param scrollView
	 * @param x
	 *            滑动的x方向距离
	 * @param y
	 *            滑动的y方向距离
	 * @param oldx
	 * @param oldy
	 */
	void onScrollChanged(MyScrollView2 scrollView, int x, int y, int oldx,
                         int oldy);

}
