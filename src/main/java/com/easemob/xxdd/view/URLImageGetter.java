/*
 * Supplies images to Html.fromHtml. getDrawable returns an empty URLDrawable at once and fills it
 * later, when Glide has loaded the bitmap. Sources without "http" are prefixed with heardHttp.
 * Once loaded, flag decides the scaling: large images are shrunk to the screen width, or narrow
 * images are enlarged to it. After the bitmap and bounds are set, the TextView's text is assigned
 * again so its layout takes up the new size.
 */
package com.easemob.xxdd.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.easemob.xxdd.R;

public class URLImageGetter implements Html.ImageGetter {
    private Context context;
    private TextView tvContent;
    /**
     * Prefix for relative sources. The first constructor builds it from a string resource plus an
     * upload path; the others take it as given.
     */
    String heardHttp = "";
    /**
     * Screen width and height in pixels, read once at construction and used as the scaling limits.
     */
    private int actX, actY;
    /**
     * True shrinks images that exceed the screen; false enlarges images narrower than the screen.
     * The default is true.
     */
    private Boolean flag = true;

    public URLImageGetter(final Context context, final TextView tvContent) {
        this.context = context;
        this.tvContent = tvContent;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        actX = metrics.widthPixels;
        actY = metrics.heightPixels;
        heardHttp = context.getResources().getString(R.string.share_url) + "/uds/upload/";
    }


    public URLImageGetter(final Context context, final TextView tvContent, String heardHttp) {
        this.context = context;
        this.tvContent = tvContent;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        actX = metrics.widthPixels;
        actY = metrics.heightPixels;
        this.heardHttp = heardHttp;
    }

    public URLImageGetter(final Context context, final TextView tvContent, String heardHttp, Boolean flag) {
        this.context = context;
        this.tvContent = tvContent;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        actX = metrics.widthPixels;

        actY = metrics.heightPixels;
        this.heardHttp = heardHttp;
        this.flag = flag;
    }

    @Override
    public Drawable getDrawable(String source) {
        String url = "";
        // A source containing "http" anywhere in it is used unchanged.
        if(!source.contains("http"))
            url = heardHttp + source;
        else url = source;
        // Starts with no bitmap and empty bounds, so it takes no space and draws nothing until
        // onResourceReady fills it.
        final URLDrawable urlDrawable = new URLDrawable();
        // For a destroyed Activity no Glide load is started, and the placeholder stays empty.
        if (context instanceof Activity && ((Activity)context).isDestroyed()) {
            return urlDrawable;
        }
        Glide.with(context).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                // scale proportionally to the screen width
                Bitmap nbitmap = null;
                int imageWidth = resource.getWidth();
                int imageHeight = resource.getHeight();
                if(flag) {
                    // Enters when either side exceeds the screen, but the factor depends only on
                    // the width.
                    if (imageWidth > actX || imageHeight > actY) {
                        Matrix matrix = new Matrix();
                        // The factor is actX / imageWidth on both axes, keeping aspect ratio; e.g.
                        // 2160x1000 on a 1080 px screen becomes 1080x500. An image only taller
                        // than the screen keeps its size, as the factor never exceeds one.
                        float factor = (float) Math.min(1.0, actX * 1.0 / imageWidth);
                        matrix.postScale(factor, factor);
                        nbitmap = Bitmap.createBitmap(resource, 0, 0, imageWidth, imageHeight, matrix, true);
                        resource = nbitmap;
                    }
                }
                else {
                    if (imageWidth < actX) {
                        Matrix matrix = new Matrix();
                        // Scales both axes by the screen width over the image width: a 540 x 300
                        // image on a 1080 px screen gets a factor of 2 and becomes 1080 x 600.
                        matrix.postScale((float) (actX * 1.0 / imageWidth), (float) (actX * 1.0 / imageWidth));
                        nbitmap = Bitmap.createBitmap(resource, 0, 0, imageWidth, imageHeight, matrix, true);
                        resource = nbitmap;
                    }
                }
                urlDrawable.bitmap = resource;
                // The bounds give the drawable its size in the text. Without them the image would
                // stay zero-sized even after the bitmap is set.
                urlDrawable.setBounds(0, 0, resource.getWidth(), resource.getHeight());
                tvContent.invalidate();
                // Assigning the same text again makes the TextView lay out its spans anew, picking
                // up the drawable's new bounds.
                tvContent.setText(tvContent.getText());
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {

            }

            @Override
            public void onLoadCleared(Drawable placeholder) {

            }

            @Override
            public void onLoadStarted(Drawable placeholder) {

            }

            @Override
            public void setRequest(Request request) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onStop() {

            }

            @Override
            public void onDestroy() {

            }

            @Override
            public Request getRequest() {
                return null;
            }
        });
        return urlDrawable;
    }


    /**
     * Draws the loaded bitmap at its own origin; the space it gets is set by setBounds in
     * onResourceReady.
     */
    public class URLDrawable extends BitmapDrawable {
        protected Bitmap bitmap;

        @Override
        public void draw(Canvas canvas) {
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, 0, 0, getPaint());
            }
        }
    }

}
