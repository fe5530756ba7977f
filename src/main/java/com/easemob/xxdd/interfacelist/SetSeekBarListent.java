/*
 * Callback that hands over the view whose seek bar listening should start.
 */
package com.easemob.xxdd.interfacelist;

import android.view.View;

/**
 * 设置集体滑动条监听
 *
 */
public interface SetSeekBarListent {
    public void setStartSeekBar(View v);
}
