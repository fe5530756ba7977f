/*
 * Keeps ChoicenessFragment.currentPage in step with the banner pager and times its auto-scroll.
 * When scrolling settles to idle (state 0), it posts the next REFRESH after 4 seconds; when the
 * user starts dragging (state 1), it drops every pending message.
 */
package com.easemob.xxdd.fragment;

import android.support.v4.view.ViewPager;

class PageChangeListener2 implements ViewPager.OnPageChangeListener {
		
		PageChangeListener2(ChoicenessFragment owner) {
			this.owner = owner;
		}
		
		final ChoicenessFragment owner;
		
		@Override
		public void onPageSelected(int position) {
			owner.currentPage = position;
		}
		
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}
		
		@Override
		public void onPageScrollStateChanged(int state) {
			if (state == 0) {
				owner.autoScrollHandler.sendEmptyMessageDelayed(
						AutoScrollHandler.REFRESH, 4000);
			} else if (state == 1) {
				owner.autoScrollHandler.removeCallbacksAndMessages(null);
			}
		}
	}
