package com.a.a;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;

import java.io.File;

/**
 * Stands in for the shrunk com.bumptech.glide.Glide of the bundled Glide 3 (com.a.a.m), and hands
 * each call on to the real Glide 3.7.0: a(Activity|Fragment) and c(Context) are with, b(Context)
 * is get; k() clearMemory, l() clearDiskCache. The request types the chains pass through
 * (RequestManager, DrawableTypeRequest, BitmapTypeRequest, GifTypeRequest) are never named by
 * the code, so they are nested here under the shrunk member names the chains call.
 */
public class m {
    private final Glide glide;

    private m(Glide glide) {
        this.glide = glide;
    }

    public static Requests a(Activity activity) {
        return new Requests(Glide.with(activity));
    }

    public static Requests a(android.support.v4.app.Fragment fragment) {
        return new Requests(Glide.with(fragment));
    }

    public static Requests a(android.app.Fragment fragment) {
        return new Requests(Glide.with(fragment));
    }

    public static Requests c(Context context) {
        return new Requests(Glide.with(context));
    }

    public static m b(Context context) {
        return new m(Glide.get(context));
    }

    public void k() {
        glide.clearMemory();
    }

    public void l() {
        glide.clearDiskCache();
    }

    /** RequestManager: a(model) is load. */
    public static class Requests {
        private final RequestManager manager;

        Requests(RequestManager manager) {
            this.manager = manager;
        }

        public DrawableRequest a(Integer resourceId) {
            return new DrawableRequest(manager.load(resourceId));
        }

        public DrawableRequest a(String url) {
            return new DrawableRequest(manager.load(url));
        }

        public DrawableRequest a(File file) {
            return new DrawableRequest(manager.load(file));
        }
    }

    /**
     * DrawableTypeRequest: b crossFade, d(int) placeholder, d() centerCrop, a(DiskCacheStrategy)
     * diskCacheStrategy, e override, a(g[]) bitmapTransform, j asBitmap, p asGif, a(ImageView) into.
     */
    public static class DrawableRequest {
        private final DrawableTypeRequest<?> type;
        private DrawableRequestBuilder<?> builder;

        DrawableRequest(DrawableTypeRequest<?> type) {
            this.type = type;
            this.builder = type;
        }

        public DrawableRequest b(int duration) {
            builder = builder.crossFade(duration);
            return this;
        }

        public DrawableRequest d(int resourceId) {
            builder = builder.placeholder(resourceId);
            return this;
        }

        public DrawableRequest d() {
            builder = builder.centerCrop();
            return this;
        }

        public DrawableRequest a(DiskCacheStrategy strategy) {
            builder = builder.diskCacheStrategy(strategy);
            return this;
        }

        public DrawableRequest e(int width, int height) {
            builder = builder.override(width, height);
            return this;
        }

        @SuppressWarnings("unchecked")
        public DrawableRequest a(com.a.a.d.g[] transformations) {
            builder = builder.bitmapTransform((Transformation<Bitmap>[]) transformations);
            return this;
        }

        public BitmapRequest j() {
            return new BitmapRequest(type.asBitmap());
        }

        public TypedRequest p() {
            return new TypedRequest(type.asGif());
        }

        public Target<?> a(ImageView view) {
            return builder.into(view);
        }
    }

    /** BitmapTypeRequest: a(e[]) transform, b(target) into. */
    public static class BitmapRequest {
        private BitmapRequestBuilder<?, Bitmap> builder;

        BitmapRequest(BitmapTypeRequest<?> type) {
            this.builder = type;
        }

        public BitmapRequest a(com.a.a.d.d.a.e[] transformations) {
            builder = builder.transform(transformations);
            return this;
        }

        public <Y extends Target<Bitmap>> Y b(Y target) {
            return builder.into(target);
        }
    }

    /** A request with only into(ImageView) left to call (GifTypeRequest). */
    public static class TypedRequest {
        private final GenericRequestBuilder<?, ?, ?, ?> builder;

        TypedRequest(GenericRequestBuilder<?, ?, ?, ?> builder) {
            this.builder = builder;
        }

        public Target<?> a(ImageView view) {
            return builder.into(view);
        }
    }
}
