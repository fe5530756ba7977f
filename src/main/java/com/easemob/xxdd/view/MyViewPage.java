/*
 * ViewPager subclass that adds only the two standard constructors and an initViewPage method with
 * an empty body.
 */
package com.easemob.xxdd.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class MyViewPage extends ViewPager {
    public MyViewPage(Context context) {
        super(context);
    }

    public MyViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initViewPage(){

    }
}
