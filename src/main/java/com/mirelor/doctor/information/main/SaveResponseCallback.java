package com.mirelor.doctor.information.main;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 结果列表拉到底: 还有结果时加载下一页
 */
class SaveResponseCallback implements PullToRefreshBase.OnRefreshListener<ListView> {
    private final DoctorSearchInfoActivity activity;

    SaveResponseCallback(DoctorSearchInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        if (activity.finished) {
            activity.resultListView.onRefreshComplete();
        } else {
            activity.searchArticles(activity.searchInput.getText().toString().trim());
        }
    }
}
