/*
 * Polls the owner's timeMillis in a loop. Once five seconds have passed since the last recorded
 * 109 message, it sends code 2 to updateUI a single time and ends.
 */
package com.easemob.xxdd.event;

class TagTimeoutThread extends Thread {

    final TagMessageHandler tagHandler;

    TagTimeoutThread(TagMessageHandler tagHandler) {
        this.tagHandler = tagHandler;
    }

    @Override
    public void run() {
        boolean timeoutFlag = true;
        while (timeoutFlag) {
            // Each new 109 message updates timeMillis, so the deadline moves forward with every
            // one.
            if (System.currentTimeMillis() - tagHandler.sharedOnclick.timeMillis >= 5000) {
                timeoutFlag = false;
                tagHandler.sharedOnclick.updateUI.sendEmptyMessage(2);
            }
        }
    }
}
