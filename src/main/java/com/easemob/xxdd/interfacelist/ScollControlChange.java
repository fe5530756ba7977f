/*
 * Callback telling whether an image should grow or shrink during scrolling.
 */
package com.easemob.xxdd.interfacelist;

/**
 * 滚动中图片缩放监听
 *
 */
public interface ScollControlChange {
    public void ChangeImageWH(boolean isIncrease);
}
