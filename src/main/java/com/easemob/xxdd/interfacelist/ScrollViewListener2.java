/*
 * Works like ScrollViewListener for MyScrollView2, adding a second callback that reports a current
 * index.
 */
package com.easemob.xxdd.interfacelist;

import com.easemob.xxdd.view.MyScrollView2;

/**
 * Slide listener
 *
 */
public interface ScrollViewListener2 {
    public void onScrollChanged(MyScrollView2 scrollView, int x, int y, int oldx, int oldy);
    public void ScrollCallBack(int currentIndex);
}
