package com.mirelor.renbevex.main;

import android.os.Handler;
import android.os.Message;

/**
 * 排行榜数据到达：100 显示前列，101 显示后续排名，然后更新与最后一名的差距
 */
class RefreshHandler extends Handler {

    private final BillboardFragment fragment;

    RefreshHandler(BillboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (fragment.getActivity() == null || fragment.getView() == null) {
            return;
        }
        if (msg.what == 100 && fragment.topData != null) {
            fragment.topList.setAdapter(fragment.new BillboardAdapter(fragment.getActivity(), fragment.topData));
        } else if (msg.what == 101 && fragment.downData != null) {
            fragment.downList.setAdapter(fragment.new BillboardAdapter(fragment.getActivity(), fragment.downData));
            fragment.updateTip();
        }
    }
}
