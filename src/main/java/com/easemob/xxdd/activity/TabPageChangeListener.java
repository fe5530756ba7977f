/*
 * Highlights the tab title for the selected ViewPager page: resetImg runs first and then one title
 * gets the btn2 colour. Joined users have four positions mapped to sy, dt, xc and kj; for other
 * users only positions 0 and 1 are handled, and both colour sy. The scroll callbacks are left
 * empty.
 */
package com.easemob.xxdd.activity;

import android.support.v4.view.ViewPager;

import com.easemob.xxdd.R;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    final RoomInfoActivity activity;

    TabPageChangeListener(RoomInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int index) {
        int currentpage = this.activity.mViewPager.getCurrentItem();
        // isJoinRoom is set by the handler on messages 10 and 11, so the mapping follows the
        // latest join check.
        if (this.activity.isJoinRoom) {
            switch (currentpage) {
            case 0:
                this.activity.resetImg();
                this.activity.sy.setTextColor(this.activity.getResources().getColor(R.color.btn2));
                break;
            case 1:
                this.activity.resetImg();
                this.activity.dt.setTextColor(this.activity.getResources().getColor(R.color.btn2));
                break;
            case 2:
                this.activity.resetImg();
                this.activity.xc.setTextColor(this.activity.getResources().getColor(R.color.btn2));
                break;
            case 3:
            	this.activity.resetImg();
            	// With no break, control falls into default, which only breaks, so the result is
            	// the same.
            	this.activity.kj.setTextColor(this.activity.getResources().getColor(R.color.btn2));

            default:
                break;
            }
        } else {
            switch (currentpage) {
            case 0:
            	this.activity.resetImg();
                this.activity.sy.setTextColor(this.activity.getResources().getColor(R.color.btn2));
                break;
            case 1:
            	this.activity.resetImg();
            	this.activity.sy.setTextColor(this.activity.getResources().getColor(R.color.btn2));
                break;

            default:
                break;
            }
        }

    }
}
