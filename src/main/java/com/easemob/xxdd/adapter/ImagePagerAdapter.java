/*
 * Pages through image views that the caller builds beforehand: each page position is looked up in
 * the sparse array, and the view found there is added to the container with a click listener for
 * that position, then removed again in destroyItem. Taps reach the IntCallback given to
 * setListener.
 */
package com.easemob.xxdd.adapter;

import android.content.Context;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.easemob.xxdd.callback.IntCallback;

public class ImagePagerAdapter extends PagerAdapter
{
    public SparseArrayCompat<ImageView> images;
    public Context context;
    IntCallback listener;

    public ImagePagerAdapter(Context context, SparseArrayCompat<ImageView> images)
    {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount()
    {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // Each page's key object is the image view itself, as returned by instantiateItem.
        return view == object;
    }
    
    public void setListener(IntCallback l)
    {
        listener = l;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        ImageView im = images.get(position);
        im.setOnClickListener(new ImagePageClickListener(this, position));
        container.addView(im);
        return im;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object obj)
    {
        container.removeView(images.get(position));
    }
}
