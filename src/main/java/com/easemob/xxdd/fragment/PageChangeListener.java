/*
 * Keeps MyClassFragment.currentPage in step with the banner and pauses the auto-advance while the
 * user drags.
 */
package com.easemob.xxdd.fragment;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final MyClassFragment owner;

    PageChangeListener(MyClassFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPageSelected(int arg0) {
        owner.currentPage = arg0;
    }
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }
    @Override
    public void onPageScrollStateChanged(int arg0) {
        if (arg0 == ViewPager.SCROLL_STATE_IDLE) {
            owner.pageHandler.sendEmptyMessageDelayed(1, 4000);
        } else if (arg0 == ViewPager.SCROLL_STATE_DRAGGING) {
            // Clears every pending message, not only page switches. Returning to idle queues the
            // next switch 4000 ms later.
            owner.pageHandler.removeCallbacksAndMessages(null);
        }
    }
};
