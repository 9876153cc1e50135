package com.mirelor.renbevex.main;

import com.mirelor.common.ui.views.PLAView.XListView;

/**
 * 食谱列表到底：加载下一页（最多 maxRecipes 项）
 */
class RecipesMorePullListener implements XListView.IXListViewListener {

    private final RecipesMoreActivity activity;

    RecipesMorePullListener(RecipesMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        if (!activity.isRequesting && activity.recipesAdapter.getCount() < activity.maxRecipes) {
            activity.requestMoreRecipes();
        } else {
            activity.recipesList.stopLoadMore();
        }
    }
}
