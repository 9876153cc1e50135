package com.mirelor.common.net.client;

import android.widget.ImageView;

import com.mirelor.app.AppException;

import org.json.JSONObject;

import java.util.Map;

/**
 * The older JSON client of the common screens; RequestClient.getClient(context) hands it out.
 */
public interface IRequestClient {

    void requestJsonData(String url, Map<String, ?> params, RequestListener listener);

    void requestJsonDataNew(String url, Map<String, ?> params, boolean withToken, RequestListener listener);

    void requestJsonDataWithoutCache(String url, Map<String, ?> params, boolean withToken, RequestListener listener);

    void cancelRequest(String tag);

    void loadImage(ImageView imageView, String url);

    void loadImage(ImageView imageView, String url, int defaultImageResId, int errorImageResId);

    void clearCache(String url);

    /**
     * onSuccess gets the whole reply; onFailure is called when no reply came.
     */
    interface RequestListener {

        void onSuccess(JSONObject result);

        void onFailure(JSONObject result, AppException e);
    }
}
