/*
 * Forwards a tap on a pager image to the adapter's current listener with that page's position;
 * with no listener set, the tap is ignored.
 */
package com.easemob.xxdd.adapter;

import android.view.View;

class ImagePageClickListener implements View.OnClickListener
{
    private final int position;
    final ImagePagerAdapter owner;

    ImagePageClickListener(ImagePagerAdapter l, int position)
    {
        owner = l;
        this.position = position;
    }

    @Override
    public void onClick(View view)
    {
        if (owner.listener != null)
            owner.listener.onIndex(position);
    }
}
