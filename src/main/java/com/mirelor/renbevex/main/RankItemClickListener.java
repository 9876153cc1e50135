package com.mirelor.renbevex.main;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.Fragment;
import android.view.View;

import com.mirelor.renbevex.main.utilClass.RankItem;

/**
 * 点击排行中的一行：打开该用户的资料（排行榜页的 Fragment 处理）
 */
class RankItemClickListener implements View.OnClickListener {

    private final BillboardFragment.BillboardAdapter adapter;
    private final RankItem item;

    RankItemClickListener(BillboardFragment.BillboardAdapter adapter, RankItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Fragment fragment = ((FragmentActivity) v.getContext()).getSupportFragmentManager().findFragmentByTag("billboard");
        if (fragment instanceof BillboardFragment) {
            ((BillboardFragment) fragment).showUserProfile(item.getUser_sn(), item.getUser_name());
        }
    }
}
