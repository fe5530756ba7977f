/*
 * A Glide transformation that keeps the largest centred square of the bitmap and clears every
 * pixel whose centre falls outside the inscribed circle. It returns a new ARGB_8888 bitmap of that
 * square's size; the pool, outWidth and outHeight are not used.
 */
package com.easemob.xxdd.transformation;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 圆形头像: the centred square of the image, cut to a circle (transparent outside).
 */
public class CircleCropTransformation extends BitmapTransformation {

    public CircleCropTransformation(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        // For a 300x200 image, size is 200, x is 50 and y is 0, so the middle 200x200 block is
        // kept.
        int x = (toTransform.getWidth() - size) / 2;
        int y = (toTransform.getHeight() - size) / 2;
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        int[] pixels = new int[size * size];
        toTransform.getPixels(pixels, 0, size, x, y, size, size);
        float r = size / 2f;
        for (int row = 0; row < size; row++) {
            for (int col = 0; col < size; col++) {
                // Distances are measured from pixel centres (+0.5), so a 200-pixel square gives r
                // = 100 and symmetric edges. Writing 0 makes the pixel fully transparent.
                float dx = col + 0.5f - r, dy = row + 0.5f - r;
                if (dx * dx + dy * dy > r * r) {
                    pixels[row * size + col] = 0;
                }
            }
        }
        result.setPixels(pixels, 0, size, 0, 0, size, size);
        return result;
    }

    @Override
    public String getId() {
        // Cache key for Glide; the output depends only on the input bitmap, so a constant is
        // enough.
        return "CircleCropTransformation";
    }
}
