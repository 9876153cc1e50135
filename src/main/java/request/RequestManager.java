/*
 * Process-wide holder of one Volley RequestQueue and one image loader built on that same queue, so
 * network requests and image fetches share a queue. getInstance creates it once from the
 * application context. startRequestQueue is the entry point for enqueueing requests.
 */
package request;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.mirelor.common.net.volley.MirelorImageLoader;

public class RequestManager {
    private static RequestManager mInstance;//静态引用，单例,Context防止内存泄漏问题
    private Context context;
    private RequestQueue requestQueue;//请求队列
    private MirelorImageLoader imageLoader ;//图片加载对象

    private RequestManager(Context context) {
        this.context = context;
        // The queue must exist before the image loader, because the loader is constructed with it.
        this.requestQueue = getRequestQueue();
        this.imageLoader = new MirelorImageLoader(requestQueue,context);
    }

    //线程安全的获取单例
    public static synchronized RequestManager getInstance(Context context) {
        if (mInstance == null) {
            // Built from the application context so the singleton does not keep a caller's
            // Activity alive.
            mInstance = new RequestManager(context.getApplicationContext());
        }
        return mInstance;
    }

    public MirelorImageLoader getImageLoader(){
        return imageLoader;
    }

    //获取队列
    public RequestQueue getRequestQueue() {
        // The first call happens inside the constructor and creates the queue; every later call
        // returns that same queue.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    //让request开始请求
    public <T> void startRequestQueue(Request<T> request) {
        getRequestQueue().add(request);
    }
}
