/*
 * Single-method listener that signals the start of a horizontal sliding change.
 */
package com.easemob.xxdd.interfacelist;

/**
 * 水平滑动操作设置监听
 *
 */
public interface HorizontalSlidingListen {
    public void startChangeSur();
}
