package com.easemob.xxdd.rx;

import android.os.Message;

/**
 * 
 * 类名称：MessageHandler
 * 内容摘要：总线消息的订阅与处理
 */
public interface MessageHandler {
    /**
     * Subscribes to the bus; the subscriber hands on only messages whose arg2 equals getTypeId().
     */
    void subscribeToMessages();

    int getTypeId();

    boolean accept(Message message);
}
