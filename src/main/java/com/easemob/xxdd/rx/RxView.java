package com.easemob.xxdd.rx;

import android.os.Message;

/**
 * 
 * 类名称：RxView
 * 内容摘要：View层基类
 */
public interface RxView {
    int classType();
    boolean handleMessage(Message event);
    /**
     * Same name as BaseRxBus.toObserverable, but this one takes no event type.
     */
    void toObserverable();
}
