/*
 * Wraps a single CountDownLatch that starts at 6, so threads waiting on it pass only after six
 * countDown calls; the latch cannot be reset.
 */
package com.easemob.xxdd;

import java.util.concurrent.CountDownLatch;

public class RoomActivityCountdownlatch {
  private CountDownLatch countDownLatch = new CountDownLatch(6);

  public CountDownLatch getCountDownLatch() {
    return countDownLatch;
  }

}
