package com.mirelor.doctor.information.main;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 收藏列表: 下拉刷新第一页, 上拉加载下一页
 */
class FavClickListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    private final DoctorInfoSaveActivity activity;

    FavClickListener(DoctorInfoSaveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadSaveList(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadSaveList(false);
    }
}
