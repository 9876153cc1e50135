package com.mirelor.renbevex.main;

import android.content.Intent;
import android.view.View;

/**
 * 收藏图标：打开食谱收藏
 */
class FavoritesClickListener implements View.OnClickListener {

    private final RecipesMoreActivity activity;

    FavoritesClickListener(RecipesMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, RecipesFavActivity.class));
    }
}
