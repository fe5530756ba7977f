package com.easemob.xxdd.activity;

/**
 * Runs after a reply is sent: sending stays blocked for a short while (5 s), then is allowed
 * again.
 */
class ForumRefreshTask implements Runnable {
	final DynamicInfoActivity activity;

	ForumRefreshTask(DynamicInfoActivity a) {
		activity = a;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(5000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		activity.sendEnabled = true;
	}
}
