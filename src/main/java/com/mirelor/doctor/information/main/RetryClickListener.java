package com.mirelor.doctor.information.main;

import android.view.View;

/**
 * 加载失败时点击重试
 */
class RetryClickListener implements View.OnClickListener {
    private final DoctorArticleListActivity activity;

    RetryClickListener(DoctorArticleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.failedLayout.setVisibility(View.INVISIBLE);
        activity.articleListView.setRefreshing();
    }
}
