/*
 * Wraps one CountDownLatch with a count of six; threads waiting on it resume only after six
 * countDown calls, and a CountDownLatch cannot be reset once it reaches zero.
 */
package com.easemob.xxdd;

import java.util.concurrent.CountDownLatch;

public class StartupLatch {
    private CountDownLatch latch;

    public StartupLatch() {
        latch = new CountDownLatch(6);
    }

    public CountDownLatch getLatch() {
        return latch;
    }
}
