/*
 * Lets callers use a MyItemClickListener with ImagePagerAdapter. setOnListener wraps it in the
 * parent's IntCallback and passes the index unchanged to onItemClick.
 */
package com.easemob.xxdd.adapter;

import android.content.Context;
import android.support.v4.util.SparseArrayCompat;
import android.widget.ImageView;

import com.easemob.xxdd.callback.IntCallback;
import com.easemob.xxdd.interfacelist.MyItemClickListener;

/**
 * 首页 banner: ImagePagerAdapter, 点击回调给 MyItemClickListener
 */
public class MyViewPageAdapter extends ImagePagerAdapter {

    public MyViewPageAdapter(Context context, SparseArrayCompat<ImageView> images) {
        super(context, images);
    }

    public void setOnListener(final MyItemClickListener l) {
        setListener(new IntCallback() {
            @Override
            public void onIndex(int index) {
                // l is called here without a null check, so setOnListener needs a non-null
                // listener.
                l.onItemClick(index);
            }
        });
    }
}
