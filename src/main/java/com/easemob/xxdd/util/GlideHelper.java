package com.easemob.xxdd.util;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.a.a.d.b.c_2;
import com.a.a.d.g;
import com.a.a.m;
import com.easemob.xxdd.PublicApplication;
import com.easemob.xxdd.transformation.CircleCropTransformation;
import com.easemob.xxdd.transformation.CustomTransformation;
import com.easemob.xxdd.transformation.GaussianBlurTransformation;

import java.io.File;

// Image loading through the bundled Glide library, whose API is kept under its shrunk names.
public class GlideHelper {

    /**
     * The helper keeps no per-call state, so a single lazily created instance serves every caller.
     */
    private static GlideHelper mGlide;

    public static GlideHelper peekInstance() {
        if (mGlide == null) {
            mGlide = new GlideHelper();
        }
        return mGlide;
    }

    /**
     * Loads a resource id into imageView. The isDestroyed check stops the chain from starting for
     * a destroyed activity. Anything thrown is caught, and the message is read and dropped, so a
     * failed load leaves no log and is not rethrown.
     */
    public void getIdBitmap(Activity context, int id, ImageView imageView, int cache) {
        try {
            if (!context.isDestroyed()) {
                m.a(context)
                        .a(Integer.valueOf(id))
                        .b(500)
                        .d(cache)
                        .a(c_2.SOURCE)
                        .a(imageView);
            }
        } catch (Exception e) {
            e.getMessage();
        }

    }

    /**
     * This differs from getIdBitmap only in leaving out the .b(500) step.
     */
    public void getBitmap(Activity context, int id, ImageView imageView, int cache) {
        try {
            if (!context.isDestroyed()) {
                m.a(context)
                        .a(Integer.valueOf(id))
                        .d(cache)
                        .a(c_2.SOURCE)
                        .a(imageView);
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    // 自动适应size
    public void getGifBitmap(Fragment context, int id, ImageView imageView, int cache) {
        // getActivity() returns null while the fragment is detached, and then nothing is loaded.
        try {
            if (context.getActivity() != null) {
                m.a(context)
                        .a(Integer.valueOf(id))
                        .p()
                        .a(imageView);
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    public void getFileBitmap(Activity context, File file, ImageView imageView, int cache) {
        try {
            if (!context.isDestroyed()) {
                m.a(context)
                        .a(file)
                        .b(500)
                        .d(cache)
                        .a(c_2.SOURCE)
                        .a(imageView);
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * wh must hold at least two entries, width first and height second. A shorter or null array
     * throws inside the try, so the load is skipped without any trace.
     */
    public void getFileBitmap(Activity context, File file, int[] wh, ImageView imageView, int cache) {
        try {
            if (!context.isDestroyed()) {
                m.a(context)
                        .a(file)
                        .b(500)
                        .d(cache)
                        .a(c_2.SOURCE)
                        .e(wh[0], wh[1])
                        .a(imageView);
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    public void getFileBitmap(Activity context, String url, ImageView imageView, int cache) {
        try {
            if (!context.isDestroyed()) {
                m.a(context)
                        .a(url)
                        .b(500)
                        .d(cache)
                        .a(c_2.SOURCE)
                        .a(imageView);
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * With a plain Context there is no lifecycle to check, so the load always starts. It goes
     * through m.c instead of m.a.
     */
    public void getFileBitmap(Context context, String url, ImageView imageView, int cache) {
        try {
            m.c(context)
                    .a(url)
                    .b(500)
                    .d(cache)
                    .a(c_2.SOURCE)
                    .a(imageView);
        } catch (Exception e) {
            e.getMessage();
        }
    }


    public void getUrlBitmap2(Activity contectt, String path, int[] wh, ImageView imageView, int cache, boolean gaosi) {
        try {
            if (!contectt.isDestroyed()) {
                m.a(contectt)
                        .a(path)
                        .b(500)
                        .a(new g[]{new CustomTransformation(contectt)})
                        .d(cache)
                        .a(c_2.SOURCE)
                        .e(wh[0], wh[1])
                        .a(imageView);
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * gaosi chooses the blur path, which inserts a GaussianBlurTransformation(contectt, 12, 0)
     * step. Otherwise the two chains are identical.
     */
    public void getUrlBitmap(Activity contectt, String path, int[] wh, ImageView imageView, int cache, boolean gaosi) {
        try {
            if (!contectt.isDestroyed()) {
                if (gaosi) {
                    m.a(contectt)
                            .a(path)
                            .b(500)
                            .a(new g[]{new GaussianBlurTransformation(contectt, 12, 0)})
                            .d(cache)
                            .a(c_2.SOURCE)
                            .e(wh[0], wh[1])
                            .a(imageView);
                } else {
                    m.a(contectt)
                            .a(path)
                            .b(500)
                            .d(cache)
                            .a(c_2.SOURCE)
                            .e(wh[0], wh[1])
                            .a(imageView);
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Context version of the overload above. It has the same blur choice but no lifecycle guard,
     * and it uses m.c.
     */
    public void getUrlBitmap(Context contectt, String path, int[] wh, ImageView imageView, int cache, boolean gaosi) {
        try {
            if (gaosi) {
                m.c(contectt)
                        .a(path)
                        .b(500)
                        .a(new g[]{new GaussianBlurTransformation(contectt, 12, 0)})
                        .d(cache)
                        .a(c_2.SOURCE)
                        .e(wh[0], wh[1])
                        .a(imageView);
            } else {
                m.c(contectt)
                        .a(path)
                        .b(500)
                        .d(cache)
                        .a(c_2.SOURCE)
                        .e(wh[0], wh[1])
                        .a(imageView);
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Both calls go through the application instance, so no activity is needed.
     * PublicApplication.getInstance() must already be set.
     */
    public void ClearCache() {
        m.b(PublicApplication.getInstance()).k();
        m.b(PublicApplication.getInstance()).l();

    }

    /**
     * 将头像设置圆形
     */
    public void getUrlCropCircleBitmap(Activity contectt, String path, int[] wh, ImageView imageView, int cache) {
        try {
            if (!contectt.isDestroyed()) {
                // A cache value of 0 leaves .d out of the chain entirely, instead of passing 0 to
                // it.
                if (cache == 0) {
                    m.a(contectt)
                            .a(path)
                            .b(500)
                            .a(new g[]{new CircleCropTransformation(contectt)})
                            .a(c_2.SOURCE)
                            .e(wh[0], wh[1])
                            .a(imageView);
                } else {
                    m.a(contectt)
                            .a(path)
                            .b(500)
                            .a(new g[]{new CircleCropTransformation(contectt)})
                            .d(cache)
                            .a(c_2.SOURCE)
                            .e(wh[0], wh[1])
                            .a(imageView);
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * This overload takes no cache argument and never calls .d.
     */
    public void getUrlBitmap(Activity contectt, String path, int[] wh, ImageView imageView) {
        try {
            if (!contectt.isDestroyed()) {
                m.a(contectt)
                        .a(path)
                        .b(500)
                        .a(c_2.SOURCE)
                        .e(wh[0], wh[1])
                        .a(imageView);
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * android.app.Fragment version, guarded by getActivity() like the support Fragment overload.
     */
    public void getFileBitmap(android.app.Fragment context, File file, int[] wh, ImageView imageView, int cache) {
        try {
            if (context.getActivity() != null) {
                m.a(context)
                        .a(file)
                        .b(500)
                        .d(cache)
                        .a(c_2.SOURCE)
                        .e(wh[0], wh[1])
                        .a(imageView);
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    public void getUrlBitmap(android.app.Fragment context, String path, int[] wh, ImageView imageView, int cache, boolean gaosi) {
        try {
            if (context.getActivity() != null) {
                if (gaosi) {
                    // A platform Fragment is not a Context, so the blur step is built with the
                    // application instance.
                    m.a(context)
                            .a(path)
                            .b(500)
                            .a(new g[]{new GaussianBlurTransformation(PublicApplication.getInstance(), 12, 0)})
                            .d(cache)
                            .a(c_2.SOURCE)
                            .e(wh[0], wh[1])
                            .a(imageView);
                } else {
                    m.a(context)
                            .a(path)
                            .b(500)
                            .d(cache)
                            .a(c_2.SOURCE)
                            .e(wh[0], wh[1])
                            .a(imageView);
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Same as the overload above, except that .d is never called.
     */
    public void getUrlBitmap(android.app.Fragment context, String path, int[] wh, ImageView imageView, boolean gaosi) {
        try {
            if (context.getActivity() != null) {
                if (gaosi) {
                    m.a(context)
                            .a(path)
                            .b(500)
                            .a(new g[]{new GaussianBlurTransformation(PublicApplication.getInstance(), 12, 0)})
                            .a(c_2.SOURCE)
                            .e(wh[0], wh[1])
                            .a(imageView);
                } else {
                    m.a(context)
                            .a(path)
                            .b(500)
                            .a(c_2.SOURCE)
                            .e(wh[0], wh[1])
                            .a(imageView);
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
        getUrlBitmap(context, url, imageView, cache, gaosi);
    }

    public void getUrlBitmap(Context contectt, String path, ImageView imageView, int cache, boolean gaosi) {
        try {
            if (gaosi) {
                m.c(contectt).a(path).b(500).a(new g[]{new GaussianBlurTransformation(contectt, 12, 0)})
                        .d(cache).a(c_2.SOURCE).a(imageView);
            } else {
                m.c(contectt).a(path).b(500).d(cache).a(c_2.SOURCE).a(imageView);
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    public void getUrlBitmap(Fragment context, String path, ImageView imageView, int cache, boolean gaosi) {
        try {
            if (context.getActivity() != null) {
                if (gaosi) {
                    m.a(context).a(path).b(500).a(new g[]{new GaussianBlurTransformation(context.getActivity(), 12, 0)})
                            .d(cache).a(c_2.SOURCE).a(imageView);
                } else {
                    m.a(context).a(path).b(500).d(cache).a(c_2.SOURCE).a(imageView);
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    public void getUrlBitmap2(Context contectt, String path, ImageView imageView, int cache, boolean gaosi) {
        try {
            m.c(contectt).a(path).b(500).a(new g[]{new CustomTransformation(contectt)})
                    .d(cache).a(c_2.SOURCE).a(imageView);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    public void getUrlBitmap2(Fragment context, String path, ImageView imageView, int cache, boolean gaosi) {
        try {
            if (context.getActivity() != null) {
                m.a(context).a(path).b(500).a(new g[]{new CustomTransformation(context.getActivity())})
                        .d(cache).a(c_2.SOURCE).a(imageView);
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
                m.a(contectt).a(Integer.valueOf(id)).b(500).a(new g[]{new CircleCropTransformation(contectt)})
                        .d(cache).a(c_2.SOURCE).a(imageView);
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    public void getUrlCircleBitmap(Fragment context, int id, ImageView imageView, int cache) {
        try {
            if (context.getActivity() != null) {
                m.a(context).a(Integer.valueOf(id)).b(500).a(new g[]{new CircleCropTransformation(context.getActivity())})
                        .d(cache).a(c_2.SOURCE).a(imageView);
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    public void getUrlCircleBitmap(Fragment context, String path, ImageView imageView, int cache) {
        try {
            if (context.getActivity() != null) {
                m.a(context).a(path).b(500).a(new g[]{new CircleCropTransformation(context.getActivity())})
                        .d(cache).a(c_2.SOURCE).a(imageView);
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }
}
