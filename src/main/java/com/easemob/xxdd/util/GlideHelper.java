/*
 * Starts Glide image loads into an ImageView from a drawable resource id, a File or a string path,
 * through one shared instance. Each loading method picks its source and chains Glide steps from a
 * small set: a 500 ms cross-fade, an optional transformation (Gaussian blur, circle crop or
 * CustomTransformation), a placeholder resource, the SOURCE disk cache strategy and an optional
 * fixed size from a two-element width/height array. Activity overloads skip the load once the
 * activity is destroyed. Fragment overloads skip it while getActivity() is null. Context overloads
 * always start it. Every load call sits in a try block whose catch keeps any exception from
 * reaching the caller.
 */
package com.easemob.xxdd.util;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.easemob.xxdd.PublicApplication;
import com.easemob.xxdd.transformation.CircleCropTransformation;
import com.easemob.xxdd.transformation.CustomTransformation;
import com.easemob.xxdd.transformation.GaussianBlurTransformation;

import java.io.File;

// Image loading through the bundled Glide library.
public class GlideHelper {

    /**
     * Shared instance. peekInstance creates it on its first call and returns the same object on
     * every later call.
     */
    private static GlideHelper mGlide;

    public static GlideHelper peekInstance() {
        if (mGlide == null) {
            mGlide = new GlideHelper();
        }
        return mGlide;
    }

    public void getIdBitmap(Activity context, int id, ImageView imageView, int cache) {
        try {
            // A destroyed activity makes this method do nothing, so no load is tied to a screen
            // that has already gone.
            if (!context.isDestroyed()) {
                // Integer.valueOf boxes the id so Glide treats it as a drawable resource id. cache
                // is also a resource id, shown until the image arrives. SOURCE keeps the original
                // data on disk rather than the resized result.
                Glide.with(context)
                        .load(Integer.valueOf(id))
                        .crossFade(500)
                        .placeholder(cache)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(imageView);
            }
        } catch (Exception e) {
            // The message is read and dropped, so a failure while building the request never
            // reaches the caller.
            e.getMessage();
        }

    }

    /**
     * This differs from getIdBitmap only in leaving out the .crossFade(500) step.
     */
    public void getBitmap(Activity context, int id, ImageView imageView, int cache) {
        try {
            if (!context.isDestroyed()) {
                Glide.with(context)
                        .load(Integer.valueOf(id))
                        .placeholder(cache)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(imageView);
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    // 自动适应size
    public void getGifBitmap(Fragment context, int id, ImageView imageView, int cache) {
        try {
            // A support Fragment with no activity is skipped entirely.
            if (context.getActivity() != null) {
                // asGif makes Glide decode the resource as an animated GIF. cache is not read
                // here, so no placeholder is set and Glide's default disk strategy applies.
                Glide.with(context)
                        .load(Integer.valueOf(id))
                        .asGif()
                        .into(imageView);
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    public void getFileBitmap(Activity context, File file, ImageView imageView, int cache) {
        try {
            if (!context.isDestroyed()) {
                // Same chain as getIdBitmap, but the source is a File.
                Glide.with(context)
                        .load(file)
                        .crossFade(500)
                        .placeholder(cache)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(imageView);
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    public void getFileBitmap(Activity context, File file, int[] wh, ImageView imageView, int cache) {
        try {
            if (!context.isDestroyed()) {
                // wh[0] is the width and wh[1] the height given to override. An array with fewer
                // than two elements throws, and the catch below absorbs it.
                Glide.with(context)
                        .load(file)
                        .crossFade(500)
                        .placeholder(cache)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .override(wh[0], wh[1])
                        .into(imageView);
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    public void getFileBitmap(Activity context, String url, ImageView imageView, int cache) {
        try {
            if (!context.isDestroyed()) {
                // The string is handed to Glide's load as given, so the same method serves remote
                // URLs and local paths.
                Glide.with(context)
                        .load(url)
                        .crossFade(500)
                        .placeholder(cache)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(imageView);
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * With a plain Context there is no lifecycle to check, so the load always starts.
     */
    public void getFileBitmap(Context context, String url, ImageView imageView, int cache) {
        try {
            Glide.with(context)
                    .load(url)
                    .crossFade(500)
                    .placeholder(cache)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(imageView);
        } catch (Exception e) {
            e.getMessage();
        }
    }


    public void getUrlBitmap2(Activity contectt, String path, int[] wh, ImageView imageView, int cache, boolean gaosi) {
        try {
            if (!contectt.isDestroyed()) {
                // gaosi is not read. Every load here goes through CustomTransformation at the wh
                // size.
                Glide.with(contectt)
                        .load(path)
                        .crossFade(500)
                        .bitmapTransform(new CustomTransformation(contectt))
                        .placeholder(cache)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .override(wh[0], wh[1])
                        .into(imageView);
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    public void getUrlBitmap(Activity contectt, String path, int[] wh, ImageView imageView, int cache, boolean gaosi) {
        try {
            if (!contectt.isDestroyed()) {
                // true adds a GaussianBlurTransformation built with this activity and the
                // arguments 12 and 0. false runs the same chain without any transform.
                if (gaosi) {
                    Glide.with(contectt)
                            .load(path)
                            .crossFade(500)
                            .bitmapTransform(new GaussianBlurTransformation(contectt, 12, 0))
                            .placeholder(cache)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .override(wh[0], wh[1])
                            .into(imageView);
                } else {
                    Glide.with(contectt)
                            .load(path)
                            .crossFade(500)
                            .placeholder(cache)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .override(wh[0], wh[1])
                            .into(imageView);
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Context version of the overload above. It has the same blur choice but no lifecycle guard.
     */
    public void getUrlBitmap(Context contectt, String path, int[] wh, ImageView imageView, int cache, boolean gaosi) {
        try {
            // The blur is built from the Context passed in. Nothing checks a lifecycle here.
            if (gaosi) {
                Glide.with(contectt)
                        .load(path)
                        .crossFade(500)
                        .bitmapTransform(new GaussianBlurTransformation(contectt, 12, 0))
                        .placeholder(cache)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .override(wh[0], wh[1])
                        .into(imageView);
            } else {
                Glide.with(contectt)
                        .load(path)
                        .crossFade(500)
                        .placeholder(cache)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .override(wh[0], wh[1])
                        .into(imageView);
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Both caches belong to the Glide instance for PublicApplication's context, so clearing them
     * affects images loaded from every screen, not only the caller's.
     */
    public void ClearCache() {
        // The memory cache is emptied first, then the disk cache.
        Glide.get(PublicApplication.getInstance()).clearMemory();
        Glide.get(PublicApplication.getInstance()).clearDiskCache();

    }

    /**
     * 将头像设置圆形
     */
    public void getUrlCropCircleBitmap(Activity contectt, String path, int[] wh, ImageView imageView, int cache) {
        try {
            if (!contectt.isDestroyed()) {
                // A cache value of 0 leaves .placeholder out of the chain entirely, instead of passing 0 to
                // it.
                if (cache == 0) {
                    Glide.with(contectt)
                            .load(path)
                            .crossFade(500)
                            .bitmapTransform(new CircleCropTransformation(contectt))
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .override(wh[0], wh[1])
                            .into(imageView);
                } else {
                    Glide.with(contectt)
                            .load(path)
                            .crossFade(500)
                            .bitmapTransform(new CircleCropTransformation(contectt))
                            .placeholder(cache)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .override(wh[0], wh[1])
                            .into(imageView);
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * This overload takes no cache argument and never calls .placeholder.
     */
    public void getUrlBitmap(Activity contectt, String path, int[] wh, ImageView imageView) {
        try {
            if (!contectt.isDestroyed()) {
                Glide.with(contectt)
                        .load(path)
                        .crossFade(500)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .override(wh[0], wh[1])
                        .into(imageView);
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    public void getFileBitmap(android.app.Fragment context, File file, int[] wh, ImageView imageView, int cache) {
        try {
            // Framework android.app.Fragment variant of the sized File load, guarded by the
            // activity check.
            if (context.getActivity() != null) {
                Glide.with(context)
                        .load(file)
                        .crossFade(500)
                        .placeholder(cache)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .override(wh[0], wh[1])
                        .into(imageView);
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    public void getUrlBitmap(android.app.Fragment context, String path, int[] wh, ImageView imageView, int cache, boolean gaosi) {
        try {
            if (context.getActivity() != null) {
                if (gaosi) {
                    // The blur here is built with the application context from PublicApplication,
                    // not with the fragment's activity.
                    Glide.with(context)
                            .load(path)
                            .crossFade(500)
                            .bitmapTransform(new GaussianBlurTransformation(PublicApplication.getInstance(), 12, 0))
                            .placeholder(cache)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .override(wh[0], wh[1])
                            .into(imageView);
                } else {
                    Glide.with(context)
                            .load(path)
                            .crossFade(500)
                            .placeholder(cache)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .override(wh[0], wh[1])
                            .into(imageView);
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Same as the overload above, except that .placeholder is never called.
     */
    public void getUrlBitmap(android.app.Fragment context, String path, int[] wh, ImageView imageView, boolean gaosi) {
        try {
            // Both branches omit .placeholder, so the view shows whatever it held until the image
            // arrives.
            if (context.getActivity() != null) {
                if (gaosi) {
                    Glide.with(context)
                            .load(path)
                            .crossFade(500)
                            .bitmapTransform(new GaussianBlurTransformation(PublicApplication.getInstance(), 12, 0))
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .override(wh[0], wh[1])
                            .into(imageView);
                } else {
                    Glide.with(context)
                            .load(path)
                            .crossFade(500)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .override(wh[0], wh[1])
                            .into(imageView);
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Overloads without a target size: the view's own size is used. gaosi chooses the blur path,
     * as in getUrlBitmap.
     */
    public void getFileBitmap(Context context, String url, ImageView imageView, int cache, boolean gaosi) {
        // Passes every argument unchanged to getUrlBitmap(Context, String, ImageView, int,
        // boolean), so file path and URL strings take one route.
        getUrlBitmap(context, url, imageView, cache, gaosi);
    }

    public void getUrlBitmap(Context contectt, String path, ImageView imageView, int cache, boolean gaosi) {
        try {
            // With no override, Glide sizes the request to the ImageView.
            if (gaosi) {
                Glide.with(contectt).load(path).crossFade(500)
                        .bitmapTransform(new GaussianBlurTransformation(contectt, 12, 0))
                        .placeholder(cache).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
            } else {
                Glide.with(contectt).load(path).crossFade(500).placeholder(cache)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    public void getUrlBitmap(Fragment context, String path, ImageView imageView, int cache, boolean gaosi) {
        try {
            if (context.getActivity() != null) {
                if (gaosi) {
                    // This variant builds the blur with context.getActivity(), which the check
                    // above has just found non-null.
                    Glide.with(context).load(path).crossFade(500)
                            .bitmapTransform(new GaussianBlurTransformation(context.getActivity(), 12, 0))
                            .placeholder(cache).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
                } else {
                    Glide.with(context).load(path).crossFade(500).placeholder(cache)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    public void getUrlBitmap2(Context contectt, String path, ImageView imageView, int cache, boolean gaosi) {
        try {
            // gaosi is not read. CustomTransformation always applies, at the view's own size.
            Glide.with(contectt).load(path).crossFade(500).bitmapTransform(new CustomTransformation(contectt))
                    .placeholder(cache).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    public void getUrlBitmap2(Fragment context, String path, ImageView imageView, int cache, boolean gaosi) {
        try {
            if (context.getActivity() != null) {
                // CustomTransformation receives the fragment's activity, which the check above
                // guarantees is present.
                Glide.with(context).load(path).crossFade(500)
                        .bitmapTransform(new CustomTransformation(context.getActivity()))
                        .placeholder(cache).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * 将头像设置圆形, at the view's size. As in getUrlCropCircleBitmap, a cache value of 0 sets no
     * placeholder.
     */
    public void getUrlCircleBitmap(Activity contectt, int id, ImageView imageView, int cache) {
        try {
            if (!contectt.isDestroyed()) {
                // The resource id is circle-cropped at the view's size. cache goes straight to
                // .placeholder, with no test for zero.
                Glide.with(contectt).load(Integer.valueOf(id)).crossFade(500)
                        .bitmapTransform(new CircleCropTransformation(contectt))
                        .placeholder(cache).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    public void getUrlCircleBitmap(Fragment context, int id, ImageView imageView, int cache) {
        try {
            if (context.getActivity() != null) {
                // Resource-id variant for a support Fragment. The circle crop is built from the
                // fragment's activity.
                Glide.with(context).load(Integer.valueOf(id)).crossFade(500)
                        .bitmapTransform(new CircleCropTransformation(context.getActivity()))
                        .placeholder(cache).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    public void getUrlCircleBitmap(Fragment context, String path, ImageView imageView, int cache) {
        try {
            if (context.getActivity() != null) {
                // Path-string variant of the same fragment circle-crop load.
                Glide.with(context).load(path).crossFade(500)
                        .bitmapTransform(new CircleCropTransformation(context.getActivity()))
                        .placeholder(cache).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }
}
