/*
 * Keeps decoded chat thumbnails in memory in an LRU cache keyed by path and sized in kilobytes,
 * shared through one instance.
 */
package com.daltevan.service.utils.hx;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * 聊天图片缩略图的内存缓存（按本地路径），最多占可用内存的 1/8
 */
public class EaseImageCache {
    private static final EaseImageCache INSTANCE = new EaseImageCache();

    private final LruCache<String, Bitmap> cache;

    private EaseImageCache() {
        // maxMemory is in bytes, so this is an eighth of the heap limit in KB. A 256 MB limit
        // gives 262144 KB / 8 = 32768 KB.
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        cache = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Reports each bitmap in KB to match the cache's KB limit. When the total passes
                // the limit, the least recently used entries are evicted.
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    public static EaseImageCache getInstance() {
        return INSTANCE;
    }

    public Bitmap get(String key) {
        return cache.get(key);
    }

    public Bitmap put(String key, Bitmap bitmap) {
        // Returns the bitmap previously stored under the key, or null.
        return cache.put(key, bitmap);
    }
}
