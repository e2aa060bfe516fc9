/*
 * Gives Volley's ImageLoader an in-memory LRU store of decoded bitmaps keyed by request URL.
 */
package com.ixdavo.ifationcommunity.util;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Memory cache of Volley's ImageLoader, 10 MB.
 */
public class BitmapCache implements ImageLoader.ImageCache {

    private LruCache<String, Bitmap> cache;

    public BitmapCache() {
        // The budget is in bytes, not entries, because sizeOf below measures each bitmap in bytes.
        int maxSize = 10 * 1024 * 1024;
        cache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Row stride times height: a 100x100 ARGB_8888 image counts 400 × 100 = 40,000
                // bytes, so about 262 of them fit before the least recently used is evicted.
                return bitmap.getRowBytes() * bitmap.getHeight();
            }
        };
    }

    @Override
    public Bitmap getBitmap(String url) {
        return cache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        cache.put(url, bitmap);
    }
}
