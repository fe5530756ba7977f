package com.a.a.d.b;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Stands in for the shrunk com.bumptech.glide.load.engine.DiskCacheStrategy of the bundled
 * Glide 3 (com.a.a.d.b.c_2); SOURCE is the real constant.
 */
public final class c_2 {
    public static final DiskCacheStrategy SOURCE = DiskCacheStrategy.SOURCE;
}
