package com.easemob.xxdd.activity;

import android.support.v4.view.ViewPager;

import com.easemob.xxdd.R;

/**
 * Swiping to a page highlights its tab as tapping the tab does; the fourth page loads the nearby
 * web page.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
    final MainActivity mainActivity;

    PageChangeListener(MainActivity act) {
        mainActivity = act;
    }

    @Override
    public void onPageSelected(int index) {
        MainActivity.curr_page = String.valueOf(index + 1);
        mainActivity.selectPage(index + 1);
        if (index == 3) {
            mainActivity.init(mainActivity.context.getString(R.string.web_ip) + "/K12Phone/nearby.html");
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }
}
