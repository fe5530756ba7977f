/*
 * Callback that receives one request's result as a Message.
 */
package com.easemob.xxdd.rx;

import android.os.Message;

/**
 * 
 * 类名称：MessageListener
 * 内容摘要：请求结果回调
 */
public interface MessageListener {
    void onMessage2(Message message);
}
