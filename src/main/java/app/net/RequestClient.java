package app.net;

import android.widget.ImageView;

import org.json.JSONObject;

import java.util.Map;

/**
 * The app's JSON client: each request answers with the whole reply envelope {"s", "m", "d"}
 * through callback.onSuccess, or with a message through callback.onError when no reply came.
 * Requests are tagged with their url, so cancelRequest(url) drops those still pending.
 */
public interface RequestClient {

    /**
     * Posts params as they are (a GET when params is null).
     */
    void requestJsonData(String url, Map<String, ?> params, ResultCallback<JSONObject> callback);

    /**
     * As requestJsonData; with withToken the signed-in user's token is added to the params.
     */
    void requestJsonDataNew(String url, Map<String, ?> params, boolean withToken, ResultCallback<JSONObject> callback);

    /**
     * As requestJsonDataNew, but the params go as one JSON body.
     */
    void requestJsonDataEn(String url, Map<String, ?> params, boolean withToken, ResultCallback<JSONObject> callback);

    /**
     * As requestJsonDataNew, without keeping the reply in the request cache.
     */
    void requestJsonDataWithoutCache(String url, Map<String, ?> params, boolean withToken, ResultCallback<JSONObject> callback);

    void cancelRequest(String tag);

    void loadImage(ImageView imageView, String url);

    void loadImage(ImageView imageView, String url, int defaultImageResId, int errorImageResId);

    void loadImage(ImageView imageView, String url, int defaultImageResId, int errorImageResId, FinishListener listener);

    /**
     * Drops the cached image of url, so the next loadImage fetches it again.
     */
    void clearCache(String url);
}
