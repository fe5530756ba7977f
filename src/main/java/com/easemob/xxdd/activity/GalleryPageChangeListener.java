/*
 * Keeps the gallery's currentPosition in step with the selected page. The scroll callbacks are
 * empty, so the value changes only when a page becomes selected.
 */
package com.easemob.xxdd.activity;

import android.support.v4.view.ViewPager;

class GalleryPageChangeListener implements ViewPager.OnPageChangeListener {
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int index) {
		this.activity.currentPosition = index;
	}

	GalleryPageChangeListener(GalleryActivity activity) {
		this.activity = activity;
	}

	final GalleryActivity activity;
}
