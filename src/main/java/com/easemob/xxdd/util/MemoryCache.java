package com.easemob.xxdd.util;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.easemob.xxdd.interfacelist.ICache;

/**
 * 图片内存缓存 (LRU), 默认占最大内存的 1/8
 */
public class MemoryCache implements ICache<String, Bitmap> {

	private final LruCache<String, Bitmap> cache;

	public MemoryCache() {
		cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
	}

	@Override
	public Bitmap getCache(String key) {
		return key == null ? null : cache.get(key);
	}

	@Override
	public void put(String key, Bitmap value) {
		if (key != null && value != null) {
			cache.put(key, value);
		}
	}

	@Override
	public void limitCache(int limit) {
		cache.resize(limit);
	}

	@Override
	public void clearCache() {
		cache.evictAll();
	}

	@Override
	public void remove(String key) {
		if (key != null) {
			cache.remove(key);
		}
	}
}
