package com.mirelor.renbevex.main;

import com.mirelor.common.ui.views.PLAView.XListView;

/**
 * 搜索结果到底：按同一关键字加载下一页（最多 maxRecipes 项）
 */
class SearchPullListener implements XListView.IXListViewListener {

    private final RecipesSearchActivity activity;

    SearchPullListener(RecipesSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        if (!activity.isRequesting && activity.recipesAdapter.getCount() < activity.maxRecipes) {
            activity.searchRecipes(activity.searchEdit.getText().toString().trim());
        } else {
            activity.resultList.stopLoadMore();
        }
    }
}
