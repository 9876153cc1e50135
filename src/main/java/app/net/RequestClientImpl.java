package app.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.ImageLoader;
import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.user.db.bean.User;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import request.ParamsRequest;
import request.RequestManager;

/**
 * RequestClient over the app's volley queue (request.RequestManager).
 */
public class RequestClientImpl implements RequestClient {

    private static RequestClientImpl instance;

    private final Context context;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private RequestClientImpl(Context context) {
        this.context = context;
    }

    public static synchronized RequestClientImpl getInstance(Context context) {
        if (instance == null) {
            instance = new RequestClientImpl(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void requestJsonData(String url, Map<String, ?> params, ResultCallback<JSONObject> callback) {
        send(url, toStrings(params), null, true, callback);
    }

    @Override
    public void requestJsonDataNew(String url, Map<String, ?> params, boolean withToken, ResultCallback<JSONObject> callback) {
        send(url, withToken(toStrings(params), withToken), null, true, callback);
    }

    @Override
    public void requestJsonDataEn(String url, Map<String, ?> params, boolean withToken, ResultCallback<JSONObject> callback) {
        Map<String, String> fields = withToken(toStrings(params), withToken);
        JSONObject body = new JSONObject();
        if (params != null) {
            for (Map.Entry<String, ?> e : params.entrySet()) {
                try {
                    body.put(e.getKey(), e.getValue());
                } catch (JSONException ignored) {
                    // a key is never null here
                }
            }
        }
        if (fields != null && fields.containsKey("token") && !body.has("token")) {
            try {
                body.put("token", fields.get("token"));
            } catch (JSONException ignored) {
            }
        }
        send(url, null, body.toString(), true, callback);
    }

    @Override
    public void requestJsonDataWithoutCache(String url, Map<String, ?> params, boolean withToken, ResultCallback<JSONObject> callback) {
        send(url, withToken(toStrings(params), withToken), null, false, callback);
    }

    @Override
    public void cancelRequest(String tag) {
        RequestManager.getInstance(context).getRequestQueue().cancelAll(tag);
    }

    @Override
    public void loadImage(ImageView imageView, String url) {
        loadImage(imageView, url, 0, 0, null);
    }

    @Override
    public void loadImage(ImageView imageView, String url, int defaultImageResId, int errorImageResId) {
        loadImage(imageView, url, defaultImageResId, errorImageResId, null);
    }

    @Override
    public void loadImage(final ImageView imageView, final String url, final int defaultImageResId, final int errorImageResId, final FinishListener listener) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // volley's ImageLoader works on the main thread only
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    loadImage(imageView, url, defaultImageResId, errorImageResId, listener);
                }
            });
            return;
        }
        if (url == null || url.length() == 0) {
            if (errorImageResId != 0) {
                imageView.setImageResource(errorImageResId);
            }
            if (listener != null) {
                listener.onFinish(false, url);
            }
            return;
        }
        RequestManager.getInstance(context).getImageLoader().get(url, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                Bitmap bitmap = response.getBitmap();
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                    if (listener != null) {
                        listener.onFinish(true, url);
                    }
                } else if (defaultImageResId != 0) {
                    imageView.setImageResource(defaultImageResId);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (errorImageResId != 0) {
                    imageView.setImageResource(errorImageResId);
                }
                if (listener != null) {
                    listener.onFinish(false, String.valueOf(error.getMessage()));
                }
            }
        });
    }

    @Override
    public void clearCache(String url) {
        RequestManager.getInstance(context).getImageLoader().clearCache(url);
    }

    private void send(String url, Map<String, String> params, String jsonBody, boolean cache, final ResultCallback<JSONObject> callback) {
        JsonObjectRequest request = new JsonObjectRequest(url, params, jsonBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onError(context.getString(R.string.network_anomalies));
                }
            }
        });
        request.setTag(url);
        request.setShouldCache(cache);
        RequestManager.getInstance(context).startRequestQueue(request);
    }

    private static Map<String, String> toStrings(Map<String, ?> params) {
        if (params == null) {
            return null;
        }
        Map<String, String> fields = new HashMap<String, String>();
        for (Map.Entry<String, ?> e : params.entrySet()) {
            fields.put(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
        }
        return fields;
    }

    private Map<String, String> withToken(Map<String, String> params, boolean withToken) {
        if (!withToken) {
            return params;
        }
        User user = ((AppContext) context).getActiveUser();
        if (user == null || user.getAccessToken() == null) {
            return params;
        }
        Map<String, String> fields = params == null ? new HashMap<String, String>() : params;
        if (!fields.containsKey("token")) {
            fields.put("token", user.getAccessToken());
        }
        return fields;
    }

    /**
     * A reply parsed as one JSON object; a JSON body replaces the form params when given.
     */
    private static class JsonObjectRequest extends ParamsRequest<JSONObject> {

        private final String jsonBody;

        JsonObjectRequest(String url, Map<String, String> params, String jsonBody, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
            super(params == null && jsonBody == null ? Request.Method.GET : Request.Method.POST, url, params, listener, errorListener);
            this.jsonBody = jsonBody;
        }

        @Override
        public String getBodyContentType() {
            return jsonBody != null ? "application/json; charset=utf-8" : super.getBodyContentType();
        }

        @Override
        public byte[] getBody() throws com.android.volley.AuthFailureError {
            if (jsonBody == null) {
                return super.getBody();
            }
            try {
                return jsonBody.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                return null;
            }
        }

        @Override
        protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
            try {
                String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8")).trim();
                while (json.startsWith("\uFEFF")) {
                    json = json.substring(1);
                }
                return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                return Response.error(new ParseError(e));
            } catch (JSONException e) {
                return Response.error(new ParseError(e));
            }
        }
    }
}
