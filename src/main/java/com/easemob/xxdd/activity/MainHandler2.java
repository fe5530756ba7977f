package com.easemob.xxdd.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Tab navigation for the main screen: what 1 (the web page's back()) returns to the first tab,
 * what 7 (posted on resume) shows again the tab last chosen, if any.
 */
class MainHandler2 extends Handler {
    final MainActivity mainActivity;

    MainHandler2(MainActivity act) {
        mainActivity = act;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                mainActivity.selectPage(1);
                break;
            case 7:
                if (MainActivity.curr_page != null) {
                    mainActivity.selectPage(Integer.valueOf(MainActivity.curr_page));
                }
                break;
            default:
                break;
        }
    }
}
