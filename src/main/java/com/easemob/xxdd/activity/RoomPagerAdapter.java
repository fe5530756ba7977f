/*
 * Serves the activity's mViews list as ViewPager pages: each position adds its prebuilt view to
 * the container and returns that same view as the page key, which isViewFromObject matches by
 * identity. The page count is read from mViews.size() on every call.
 */
package com.easemob.xxdd.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class RoomPagerAdapter extends PagerAdapter {
    final RoomInfoActivity activity;

    RoomPagerAdapter(RoomInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(this.activity.mViews.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = this.activity.mViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public int getCount() {
        return this.activity.mViews.size();
    }

}
