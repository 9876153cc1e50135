package com.mirelor.renbevex.main;

import com.mirelor.common.ui.views.PLAView.XListView;

/**
 * 收藏列表到底：加载下一页（最多 maxItems 项）
 */
class FavListViewListener implements XListView.IXListViewListener {

    private final RecipesFavActivity activity;

    FavListViewListener(RecipesFavActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        if (!activity.loadingInProgress && activity.adapter.getCount() < activity.maxItems) {
            activity.loadFavPage();
        } else {
            activity.listView.stopLoadMore();
        }
    }
}
