package com.mirelor.treasure.main;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull down reloads the entries from the first page, pull up loads the next page.
 */
class FavListViewListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private final TreasureKnowledgeFragment fragment;

    FavListViewListener(TreasureKnowledgeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.loadData(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.loadData(false);
    }
}
