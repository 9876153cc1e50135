package com.mirelor.common.net.volley;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * In-memory bitmap cache of MirelorImageLoader, sized to an eighth of the heap.
 */
public class DRUImageCache implements ImageLoader.ImageCache {

    private static DRUImageCache instance;

    private final LruCache<String, Bitmap> cache;

    private DRUImageCache() {
        int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        cache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getRowBytes() * value.getHeight();
            }
        };
    }

    public static synchronized DRUImageCache getInstance(Context context) {
        if (instance == null) {
            instance = new DRUImageCache();
        }
        return instance;
    }

    @Override
    public Bitmap getBitmap(String url) {
        return cache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        cache.put(url, bitmap);
    }

    /**
     * Drops every cached size of url (ImageLoader keys are the url behind a size prefix).
     */
    public void clearUrlImage(String url) {
        List<String> keys = new ArrayList<String>(cache.snapshot().keySet());
        for (String key : keys) {
            if (key.endsWith(url)) {
                cache.remove(key);
            }
        }
    }
}
