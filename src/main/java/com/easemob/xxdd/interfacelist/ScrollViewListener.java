/*
 * Listener that receives a MyScrollView2's new and old scroll offsets on each change.
 */
package com.easemob.xxdd.interfacelist;

import com.easemob.xxdd.view.MyScrollView2;

/**
 * Slide listener
 *
 */
public interface ScrollViewListener {
    public void onScrollChanged(MyScrollView2 scrollView, int x, int y, int oldx, int oldy);
}
