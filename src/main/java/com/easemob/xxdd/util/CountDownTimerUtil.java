/*
 * Abstract base that only forwards duration and tick interval to CountDownTimer; subclasses supply
 * onTick and onFinish.
 */
package com.easemob.xxdd.util;

import android.os.CountDownTimer;

/**
 * 倒计时基类 (参数单位均为毫秒)
 */
public abstract class CountDownTimerUtil extends CountDownTimer {

	public CountDownTimerUtil(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}
}
