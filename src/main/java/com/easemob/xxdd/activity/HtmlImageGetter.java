package com.easemob.xxdd.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.easemob.xxdd.R;

/**
 * Images of the rich text that an activity shows (room synopsis, forum posts). A source without
 * "http" is taken relative to share_url + "/uds/upload/", as URLImageGetter does. The drawable is
 * returned empty and takes the picture when Glide delivers it; the text shows it from its next
 * layout on.
 */
class HtmlImageGetter implements Html.ImageGetter {
    private final Activity activity;

    HtmlImageGetter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Drawable getDrawable(String source) {
        final LevelListDrawable drawable = new LevelListDrawable();
        if (activity.isDestroyed()) {
            return drawable;
        }
        String url = source.contains("http") ? source
                : activity.getResources().getString(R.string.share_url) + "/uds/upload/" + source;
        Glide.with(activity).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                drawable.addLevel(1, 1, new BitmapDrawable(activity.getResources(), bitmap));
                drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                drawable.setLevel(1);
            }
        });
        return drawable;
    }
}
