package com.mirelor.treasure.main;

import android.content.Intent;

import com.mirelor.treasure.db.bean.TreasureBean;
import com.mirelor.treasure.view.RollViewPager;

import java.util.ArrayList;

/**
 * A tap on a carousel page opens its entry.
 */
class FavLoadCallback implements RollViewPager.PagerClickListener {

    private final TreasureKnowledgeFragment fragment;
    private final ArrayList<TreasureBean> beans;

    FavLoadCallback(TreasureKnowledgeFragment fragment, ArrayList<TreasureBean> beans) {
        this.fragment = fragment;
        this.beans = beans;
    }

    @Override
    public void pagerClick(int index) {
        if (index >= 0 && index < beans.size()) {
            openContent(fragment, beans.get(index));
        }
    }

    static void openContent(TreasureKnowledgeFragment fragment, TreasureBean bean) {
        if (fragment.getActivity() == null) {
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), TreasureContentActivity.class);
        intent.putExtra("bean", bean);
        intent.putExtra("from", "knowledge");
        fragment.getActivity().startActivityForResult(intent, 10);
    }
}
