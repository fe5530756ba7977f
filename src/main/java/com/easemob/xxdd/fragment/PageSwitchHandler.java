package com.easemob.xxdd.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * Advances the banner one page for each PAGE_SWITCH_MSG and wraps from the last of the four
 * pages, 3, back to 0.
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
                if (owner.currentPage == 3) {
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
