/*
 * Keeps the preview screen's current index and page counter label in step with the selected pager
 * page.
 */
package com.easemob.xxdd.activity;

import android.support.v4.view.ViewPager;

class PicturePageChangeListener implements ViewPager.OnPageChangeListener {
    private final PicturesPreviewActivity activity;

    PicturePageChangeListener(PicturesPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.currentIndex = position;
        // Shown counting from 1, so page 0 of 5 reads "1 / 5".
        activity.pageNumText.setText((activity.currentIndex + 1) + " / " + activity.pageCount);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
