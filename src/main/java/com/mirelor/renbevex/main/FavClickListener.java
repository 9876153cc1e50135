package com.mirelor.renbevex.main;

import android.view.View;

/**
 * 收藏图标：收藏或取消收藏
 */
class FavClickListener implements View.OnClickListener {

    private final RecipesDetailActivity activity;

    FavClickListener(RecipesDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onFavToggle();
    }
}
