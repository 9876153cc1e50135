package com.mirelor.common.net.client;

import android.content.Context;
import android.widget.ImageView;

import com.mirelor.app.AppException;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

import app.net.RequestClientProvider;
import app.net.ResultCallback;

/**
 * IRequestClient on top of the app's client (app.net.RequestClientProvider).
 */
public class RequestClient implements IRequestClient {

    private static RequestClient instance;

    private final app.net.RequestClient client;

    private RequestClient(Context context) {
        client = RequestClientProvider.getClient(context);
    }

    public static synchronized RequestClient getClient(Context context) {
        if (instance == null) {
            instance = new RequestClient(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void requestJsonData(String url, Map<String, ?> params, RequestListener listener) {
        client.requestJsonData(url, params, toCallback(listener));
    }

    @Override
    public void requestJsonDataNew(String url, Map<String, ?> params, boolean withToken, RequestListener listener) {
        client.requestJsonDataNew(url, params, withToken, toCallback(listener));
    }

    @Override
    public void requestJsonDataWithoutCache(String url, Map<String, ?> params, boolean withToken, RequestListener listener) {
        client.requestJsonDataWithoutCache(url, params, withToken, toCallback(listener));
    }

    @Override
    public void cancelRequest(String tag) {
        client.cancelRequest(tag);
    }

    @Override
    public void loadImage(ImageView imageView, String url) {
        client.loadImage(imageView, url);
    }

    @Override
    public void loadImage(ImageView imageView, String url, int defaultImageResId, int errorImageResId) {
        client.loadImage(imageView, url, defaultImageResId, errorImageResId);
    }

    @Override
    public void clearCache(String url) {
        client.clearCache(url);
    }

    private static ResultCallback<JSONObject> toCallback(final RequestListener listener) {
        return new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                if (listener != null) {
                    listener.onSuccess(data);
                }
            }

            @Override
            public void onError(String message) {
                if (listener != null) {
                    listener.onFailure(null, AppException.network(new IOException(message)));
                }
            }
        };
    }
}
