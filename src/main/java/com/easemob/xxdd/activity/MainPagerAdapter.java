/*
 * Feeds MainActivity.mViews to a ViewPager. Pages are only added to and removed from the container
 * as the pager asks; none are created here.
 */
package com.easemob.xxdd.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * The main screen's four prebuilt pages, held in mViews; each view is its own key.
 */
class MainPagerAdapter extends PagerAdapter {
    final MainActivity mainActivity;

    MainPagerAdapter(MainActivity act) {
        mainActivity = act;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(mainActivity.mViews.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mainActivity.mViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the view itself as its key, so identity is the match the pager
        // needs.
        return arg0 == arg1;
    }

    @Override
    public int getCount() {
        // The count follows mViews. After that list changes, this adapter's notifyDataSetChanged
        // must be called.
        return mainActivity.mViews.size();
    }
}
