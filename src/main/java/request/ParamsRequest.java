/*
 * Base Volley request that carries a caller-supplied parameter map and attaches two fixed headers
 * to every call. Subclasses only implement parsing, and parsed results go straight to the stored
 * success listener.
 */
package request;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.mirelor.app.AppContext;

import java.util.HashMap;
import java.util.Map;

/**
 * 带参数请求
 *
 * 传递参数到服务端使用这个类来发送请求
 * @param <T> 请求的反馈数据格式
 */
public abstract class ParamsRequest<T> extends Request<T> {
    private final Response.Listener<T> listener;
    private Map<String, String> params;

    public ParamsRequest(int method, String url, Map<String, String> params, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
        // The map reference is kept as given, so changes the caller makes later show up when the
        // body is built; null is passed on unchanged by getParams.
        this.params = params;
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A new map is built on each call and replaces the base class's headers instead of adding
        // to them.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("User-Agent", AppContext.getUSER_AGENT());
        params.put("X-USER-SN", AppContext.X_USER_SN);
        return params;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return params;
    }
}
