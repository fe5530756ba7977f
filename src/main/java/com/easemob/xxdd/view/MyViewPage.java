package com.easemob.xxdd.view;

import android.content.Context;
import android.support.v4.view.ViewPager;

public class MyViewPage extends ViewPager {
    /**
     * Only a Context constructor exists, so this pager can be built in code but not inflated from
     * layout XML.
     */
    public MyViewPage(Context context) {
        super(context);
    }

    public void initViewPage(){

    }
}
