/*
 * Glide transformation that shrinks the source by an integer factor, then runs a separable
 * Gaussian blur over its ARGB pixels. transform builds a normalised kernel of 2*radius+1 weights,
 * reads the pixels into an array, blurs rows into a second array and columns back into the first,
 * and writes them into a mutable copy. The result keeps the sampled size; outWidth and outHeight
 * are not used.
 */
package com.easemob.xxdd.transformation;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 高斯模糊. The image is first scaled down by sampling (values below 1 keep its size), then
 * blurred with a Gaussian of the given radius, applied along rows and then along columns.
 */
public class GaussianBlurTransformation extends BitmapTransformation {
    private final int radius;
    private final int sampling;

    public GaussianBlurTransformation(Context context, int radius, int sampling) {
        super(context);
        this.radius = radius;
        // Clamped so the division in transform never divides by zero: a sampling of 0 or less
        // behaves as 1.
        this.sampling = Math.max(1, sampling);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // For example 1080 pixels with sampling 4 gives 270; the floor of 1 keeps tiny sources
        // valid.
        int width = Math.max(1, toTransform.getWidth() / sampling);
        int height = Math.max(1, toTransform.getHeight() / sampling);
        Bitmap scaled = Bitmap.createScaledBitmap(toTransform, width, height, true);
        // The copy is mutable ARGB_8888, which setPixels needs, and the input bitmap is never
        // written.
        Bitmap result = scaled == toTransform ? toTransform.copy(Bitmap.Config.ARGB_8888, true)
                : scaled.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return result;
        }
        // Radius 3 gives sigma 1.5, radius 6 gives 2.5.
        float sigma = radius / 3f + 0.5f;
        float[] kernel = new float[radius * 2 + 1];
        float sum = 0;
        for (int i = -radius; i <= radius; i++) {
            kernel[i + radius] = (float) Math.exp(-(i * i) / (2 * sigma * sigma));
            sum += kernel[i + radius];
        }
        // The weights now sum to 1, so brightness is kept and no channel can exceed 255.
        for (int i = 0; i < kernel.length; i++) {
            kernel[i] /= sum;
        }
        int[] pixels = new int[width * height];
        result.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] pass = new int[pixels.length];
        // Rows go first (length width, step 1), then columns (length height, step width); pixel
        // (x, y) sits at y*width + x.
        blur(pixels, pass, width, height, 1, width, kernel);
        blur(pass, pixels, height, width, width, 1, kernel);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /** One direction: lines of length len, step apart inside a line and lineStep between lines. */
    private void blur(int[] in, int[] out, int len, int lines, int step, int lineStep, float[] kernel) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < len; i++) {
                float a = 0, r = 0, g = 0, b = 0;
                for (int k = -radius; k <= radius; k++) {
                    // Offsets past either end are clamped, which repeats the edge pixel: at i = 0
                    // with k = -2 the index is 0.
                    int p = in[base + Math.min(len - 1, Math.max(0, i + k)) * step];
                    float w = kernel[k + radius];
                    // The unsigned shift is needed because alpha occupies the sign bit of the int.
                    a += w * (p >>> 24);
                    r += w * ((p >> 16) & 0xff);
                    g += w * ((p >> 8) & 0xff);
                    b += w * (p & 0xff);
                }
                out[base + i * step] = (Math.round(a) << 24) | (Math.round(r) << 16)
                        | (Math.round(g) << 8) | Math.round(b);
            }
        }
    }

    @Override
    public String getId() {
        return "GaussianBlurTransformation(radius=" + radius + ", sampling=" + sampling + ")";
    }
}
