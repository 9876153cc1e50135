/*
 * Volley ImageLoader backed by the DRUImageCache instance for the given context; clearCache looks
 * up that cache again with the stored context to evict the image kept for one URL.
 */
package com.mirelor.common.net.volley;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;

/**
 * 描述：图片加载工具
 */
public class MirelorImageLoader extends ImageLoader {

    private Context context ;

    public MirelorImageLoader(RequestQueue queue, Context context){
        super(queue, DRUImageCache.getInstance(context));
        this.context = context ;
    }

    /**
     * 功能描述：清除图片缓存<br/>
     *
     * @param url :图片的URL
     */
    public void clearCache(String url) {
        DRUImageCache.getInstance(context).clearUrlImage(url);
    }


    /** log TAG */
    public static final String TAG = "DNUImageLoader";

    /** 日志开关 */
    public static final boolean DEBUG = true;
}
