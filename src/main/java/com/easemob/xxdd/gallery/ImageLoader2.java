/*
 * Shared Glide wrapper: getInstance creates one instance on first call, display loads an image
 * path into an ImageView resized to the given width and height, center-cropped, with a placeholder
 * until it arrives, and clearMemory empties Glide's memory cache.
 */
package com.easemob.xxdd.gallery;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.easemob.xxdd.R;

public class ImageLoader2 {
    private static final String TAG = "GlideImageLoader";

    public static ImageLoader2 instance;

    public static ImageLoader2 getInstance() {
        if (instance == null) {
            instance = new ImageLoader2();
        }
        return instance;
    }


    public void display(Context context, String path, ImageView im, int width, int height) {

        Glide.with(context).load(path)
                .override(width, height)
                .placeholder(R.drawable.gallery_pick_photo)
                .centerCrop()
                .into(im);

    }


    /**
     * 清理内存
     */
    public void clearMemory(Context context) {
        Glide.get(context).clearMemory();
    }

}
