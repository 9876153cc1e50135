package com.mirelor.renbevex.main;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 步行历史到达（100）：显示列表，没有记录时显示空白提示
 */
class WalkHandler extends Handler {

    private final WalkHistoryFragment fragment;

    WalkHandler(WalkHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 100 || fragment.getActivity() == null || fragment.getView() == null) {
            return;
        }
        boolean empty = fragment.records == null || fragment.records.isEmpty();
        fragment.emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        fragment.historyList.setVisibility(empty ? View.GONE : View.VISIBLE);
        if (!empty) {
            fragment.historyList.setAdapter(fragment.new HistoryAdapter(fragment.getActivity(), fragment.records));
        }
    }
}
