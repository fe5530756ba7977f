/*
 * Listener given current and previous scroll offsets of MyHorizontalScrollView2, plus an int
 * callback.
 */
package com.easemob.xxdd.callback;

import com.easemob.xxdd.view.MyHorizontalScrollView2;

public interface HorizontalScrollListener {
	
	void onScrollChanged(MyHorizontalScrollView2 scrollView, int x, int y,
                         int oldx, int oldy);
	
	void HScrollCallBack(int value);

}
