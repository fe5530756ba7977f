package com.easemob.xxdd.gallery;

import android.content.Context;
import android.widget.ImageView;

import com.a.a.m;
import com.easemob.xxdd.R;

/**
 * Shared instance created on the first getInstance call. Creation has no locking, so call it from
 * one thread.
 */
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

        m.c(context).a(path)
                .e(width, height)
                .d(R.drawable.gallery_pick_photo)
                .d()
                .a(im);

    }


    /**
     * 清理内存
     */
    public void clearMemory(Context context) {
        m.b(context).k();
    }

}
