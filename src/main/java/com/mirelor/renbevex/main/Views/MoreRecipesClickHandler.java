package com.mirelor.renbevex.main.Views;

import android.content.Context;
import android.view.View;

/**
 * 点击更多食谱：交给 FoodRecipesView 上设置的监听
 */
class MoreRecipesClickHandler implements View.OnClickListener {

    private final FoodRecipesView view;

    MoreRecipesClickHandler(FoodRecipesView view, Context context) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.moreListener != null) {
            view.moreListener.onMoreClick();
        }
    }
}
