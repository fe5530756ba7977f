package com.easemob.xxdd.callback;

import com.easemob.xxdd.view.MyScrollView2;

/**
 * Listener for MyScrollView2 scroll changes, plus a separate int flag callback.
 */
public interface ScrollCallback {
    /**
     * MyScrollView2的滑动的监听方法
     *
     * @param scrollView
     * @param x
     * @param y
     * @param oldx
     * @param oldy
     */
    void onScrollChanged(MyScrollView2 scrollView, int x, int y,
                         int oldx, int oldy);

    void ScrollCallBack(int flag);
}
