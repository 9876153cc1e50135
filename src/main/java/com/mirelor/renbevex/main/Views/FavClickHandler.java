package com.mirelor.renbevex.main.Views;

import android.content.Context;
import android.view.View;

/**
 * 点击收藏图标：交给 FoodRecipesView 上设置的监听
 */
class FavClickHandler implements View.OnClickListener {

    private final FoodRecipesView view;

    FavClickHandler(FoodRecipesView view, Context context) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.favListener != null) {
            view.favListener.onFavClick();
        }
    }
}
