package com.easemob.xxdd.activity;

/**
 * Started once the pages are built; the main handler's default branch (what 0) then wires the
 * tabs, loads the first list and hides the wait view on the main thread.
 */
class InitThread extends Thread {
    final MainActivity mainActivity;

    InitThread(MainActivity act) {
        mainActivity = act;
    }

    @Override
    public void run() {
        mainActivity.UIHandler.sendEmptyMessage(0);
    }
}
