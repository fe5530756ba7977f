package com.a.a.d.d.a;

import android.content.Context;
import android.graphics.Bitmap;

import com.a.a.d.g;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Stands in for the shrunk com.bumptech.glide.load.resource.bitmap.BitmapTransformation of the
 * bundled Glide 3 (com.a.a.d.d.a.e): a real BitmapTransformation that is also a shrunk
 * Transformation (com.a.a.d.g), so subclasses go into both kinds of transformation arrays.
 */
public abstract class e extends BitmapTransformation implements g<Bitmap> {
    public e(Context context) {
        super(context);
    }
}
