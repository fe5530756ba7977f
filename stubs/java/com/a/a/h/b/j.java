package com.a.a.h.b;

import com.a.a.h.a.c;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Stands in for the shrunk com.bumptech.glide.request.target.SimpleTarget of the bundled Glide 3
 * (com.a.a.h.b.j): a real SimpleTarget whose onResourceReady receives the shrunk GlideAnimation.
 */
public abstract class j<Z> extends SimpleTarget<Z> {
    public abstract void onResourceReady(Z resource, c<? super Z> animation);

    @Override
    public final void onResourceReady(Z resource, final GlideAnimation<? super Z> animation) {
        onResourceReady(resource, animation == null ? null : new c<Z>() {
            @Override
            public boolean animate(Z current, ViewAdapter adapter) {
                return animation.animate(current, adapter);
            }
        });
    }
}
