package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** Stand-in for SmartRefreshLayout 1.0.x: told when the user pulls up at the end. */
public interface OnLoadmoreListener {
    void onLoadmore(RefreshLayout refreshLayout);
}
