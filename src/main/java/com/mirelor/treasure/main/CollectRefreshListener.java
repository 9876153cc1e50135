package com.mirelor.treasure.main;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull down reloads the favourites from the first page, pull up loads the next page.
 */
class CollectRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private final TreasureCollectFragment fragment;

    CollectRefreshListener(TreasureCollectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.requestData(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.requestData(false);
    }
}
