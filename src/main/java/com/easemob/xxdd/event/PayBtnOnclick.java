/*
 * Callback used by the classroom's pay button to start a payment.
 */
package com.easemob.xxdd.event;

/**
 * 教室中付费按钮的回调
 */
public interface PayBtnOnclick {

    void pay();
}
