package com.mirelor.renbevex.main;

import android.content.Intent;
import android.view.View;

/**
 * 搜索图标：打开食谱搜索
 */
class SearchClickListener implements View.OnClickListener {

    private final RecipesMoreActivity activity;

    SearchClickListener(RecipesMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, RecipesSearchActivity.class));
    }
}
