package com.mirelor.renbevex.main;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * 三餐的标题不收起：点击标题不做处理
 */
class GroupClickListener implements ExpandableListView.OnGroupClickListener {

    private final FoodRecommend activity;

    GroupClickListener(FoodRecommend activity) {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }
}
