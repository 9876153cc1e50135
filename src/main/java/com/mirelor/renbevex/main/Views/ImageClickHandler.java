package com.mirelor.renbevex.main.Views;

import android.content.Context;
import android.view.View;

/**
 * 点击食谱图片：交给 FoodRecipesView 上设置的监听
 */
class ImageClickHandler implements View.OnClickListener {

    private final FoodRecipesView view;

    ImageClickHandler(FoodRecipesView view, Context context) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.imageListener != null) {
            view.imageListener.onImageClick();
        }
    }
}
