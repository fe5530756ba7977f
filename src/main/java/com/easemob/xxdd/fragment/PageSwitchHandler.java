package com.easemob.xxdd.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * Advances the banner one page for each PAGE_SWITCH_MSG and wraps from page 2 back to 0.
 * Auto-switching cycles through pages 0 to 2, and page 3 is only reached by swiping.
 */
class PageSwitchHandler extends Handler {
    final MyClassFragment owner;

    PageSwitchHandler(MyClassFragment owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MyClassFragment.PAGE_SWITCH_MSG:
                if (owner.currentPage == 2) {
                    owner.viewPager.setCurrentItem(0);
                } else {
                    owner.viewPager.setCurrentItem(owner.currentPage + 1);
                }
                break;

            default:
                break;
        }
    }
}
