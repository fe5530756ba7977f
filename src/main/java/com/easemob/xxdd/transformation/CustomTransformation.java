/*
 * Glide bitmap transformation that center-crops the source to the requested output size. It draws
 * into a pool bitmap of the source's config, or ARGB_8888 when the source reports none.
 */
package com.easemob.xxdd.transformation;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

/**
 * Fills the requested size: scales the image to cover it and crops the overflow at the centre.
 */
public class CustomTransformation extends BitmapTransformation {

    public CustomTransformation(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap reuse = pool.get(outWidth, outHeight, toTransform.getConfig() != null
                ? toTransform.getConfig() : Bitmap.Config.ARGB_8888);
        Bitmap result = TransformationUtils.centerCrop(reuse, toTransform, outWidth, outHeight);
        // Whenever centerCrop returned a different bitmap, the pool bitmap goes back to the pool,
        // or is recycled if the pool refuses it. The null check covers a pool with nothing to
        // hand.
        if (reuse != null && reuse != result && !pool.put(reuse)) {
            reuse.recycle();
        }
        return result;
    }

    @Override
    public String getId() {
        return "CustomTransformation";
    }
}
