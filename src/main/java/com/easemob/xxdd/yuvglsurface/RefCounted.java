package com.easemob.xxdd.yuvglsurface;

/**
 * mechanism for dynamically allocated objects that need to be released.
 */
public interface RefCounted {
    /**
     * Increases ref count by one.
     */
    void retain();

    /**
     * Decreases ref count by one. When the ref count reaches zero, the resource should be freed.
     */
    void release();
}
