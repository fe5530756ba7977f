/*
 * Abstract countdown timer that hands both timings to CountDownTimerUtil and stores a user id
 * beside them.
 */
package com.easemob.xxdd.util;

public abstract class MyCountDownTimerUtil extends CountDownTimerUtil {

    public String mUserId;

    public MyCountDownTimerUtil(long millisInFuture, long countDownInterval, String userid) {
        super(millisInFuture, countDownInterval);
        this.mUserId = userid;
    }
}
