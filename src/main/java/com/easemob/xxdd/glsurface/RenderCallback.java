package com.easemob.xxdd.glsurface;

/**
 * Called from YuvFrameRenderer on whichever thread calls update or notifyRotation.
 */
public interface RenderCallback
{
    /**
     * 当渲染的图像尺寸发生变化，会被调用
     */
    void onSizeChanged();

    /**
     * 当视频图像的旋转角度发生改变，会被回调
     *
     * @param angle 新的旋转角度
     */
    void onRotationChanged(int angle);
}
