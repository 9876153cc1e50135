package com.mirelor.renbevex.main;

import android.widget.ImageView;

import com.mirelor.app.AppException;
import com.mirelor.common.net.client.IRequestClient;
import com.mirelor.common.net.client.RequestClient;

import org.json.JSONObject;

import app.util.StringUtils;

/**
 * 食物图片地址的回复：d 为地址，或为带 url 的对象
 */
class FoodImageCallback implements IRequestClient.RequestListener {

    private final FoodExchange activity;
    private final ImageView imageView;

    FoodImageCallback(FoodExchange activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public void onSuccess(JSONObject result) {
        if (result == null || result.optInt("s") != -200) {
            return;
        }
        JSONObject d = result.optJSONObject("d");
        String url = d != null ? d.optString("url") : result.optString("d");
        if (!StringUtils.isEmpty(url)) {
            RequestClient.getClient(activity).loadImage(imageView, url);
        }
    }

    @Override
    public void onFailure(JSONObject result, AppException e) {
    }
}
