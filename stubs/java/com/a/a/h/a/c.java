package com.a.a.h.a;

import com.bumptech.glide.request.animation.GlideAnimation;

/** Stands in for the shrunk com.bumptech.glide.request.animation.GlideAnimation of the bundled Glide 3 (com.a.a.h.a.c). */
public interface c<R> extends GlideAnimation<R> {
}
