package com.easemob.xxdd.util;

import android.content.Context;

import com.easemob.xxdd.transformation.GaussianBlurTransformation;

/**
 * The blurred background of ImageScrollView: a Gaussian blur of the given radius at full size.
 */
public class BlurTransformation extends GaussianBlurTransformation {

    public BlurTransformation(Context context, int radius) {
        super(context, radius, 1);
    }
}
