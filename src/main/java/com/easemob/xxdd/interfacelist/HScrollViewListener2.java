/*
 * Listener for a MyHorizontalScrollView2's new and old scroll offsets, plus a separate callback
 * reporting a current index.
 */
package com.easemob.xxdd.interfacelist;

import com.easemob.xxdd.view.MyHorizontalScrollView2;

/**
 * Horizontal slide listener 02
 *
 */
public interface HScrollViewListener2 {
    public void onScrollChanged(MyHorizontalScrollView2 scrollView, int x, int y, int oldx, int oldy);
    public void HScrollCallBack(int currentIndex);
}
