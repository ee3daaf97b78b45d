/*
 * Gives Volley's ImageLoader an in-memory store of bitmaps keyed by URL, with a byte budget of a
 * quarter of the JVM's maximum heap. A null from getBitmap on a miss makes the loader fetch the
 * image, and it then hands the result to putBitmap.
 */
package com.zentador.manfish.application;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Keeps loaded bitmaps in memory, least recently used dropped first, up to a quarter of the
 * memory the app may use.
 */
public class BitmapCache implements ImageLoader.ImageCache {
    private LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 4)) {
        @Override
        protected int sizeOf(String url, Bitmap bitmap) {
            // Entries are weighed in bytes to match the byte budget: an ARGB_8888 bitmap of
            // 100×100 counts 40000.
            return bitmap.getByteCount();
        }
    };

    @Override
    public Bitmap getBitmap(String url) {
        return cache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        cache.put(url, bitmap);
    }
}
