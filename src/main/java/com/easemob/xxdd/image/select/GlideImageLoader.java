/*
 * Provides a lazily created shared instance that loads an image path into an ImageView through
 * Glide at a fixed size, with center crop and a placeholder, and can clear Glide's memory cache.
 */
package com.easemob.xxdd.image.select;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.easemob.xxdd.R;

/**
 * 描述 glideImageLoad
 */

public class GlideImageLoader {

    private static final String TAG=GlideImageLoader.class.getSimpleName();

    public static GlideImageLoader imageLoader;

    /**
     * Created on the first call and returned on every later one.
     */
    public static GlideImageLoader getGlideImage() {
        if (imageLoader == null) {
            imageLoader = new GlideImageLoader();
        }
        return imageLoader;
    }

    public void displayImage(Context context, String path,
                             ImageView imageView, int width, int height) {

        // Decodes at width x height, crops to fill the view, and shows the placeholder until the
        // load completes.
        Glide.with(context)
                .load(path)
                .override(width, height)
                .placeholder(R.drawable.gallery_pick_photo)
                .centerCrop()
                .into(imageView);
    }

    public  void clearMemoryCache(Context context){
        Glide.get(context).clearMemory();
    }


}
