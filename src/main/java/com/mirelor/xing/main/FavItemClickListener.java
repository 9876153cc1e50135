package com.mirelor.xing.main;

import android.view.View;

/**
 * 删除一个最近输入过的设备码
 */
class FavItemClickListener implements View.OnClickListener {

    private final XingUnBindingActivity.SavedCodeAdapter adapter;
    private final int position;

    FavItemClickListener(XingUnBindingActivity.SavedCodeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ((XingUnBindingActivity) v.getContext()).removeSavedCode(position);
        adapter.notifyDataSetChanged();
    }
}
