package com.mirelor.renbevex.main;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.mirelor.renbevex.db.bean.FoodItem;

import java.util.ArrayList;

/**
 * 点击推荐的一行食物：打开食物交换，带上这一行食物的 id（"ids"）
 */
class ChildClickListener implements ExpandableListView.OnChildClickListener {

    private final FoodRecommend activity;

    ChildClickListener(FoodRecommend activity) {
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        ArrayList<ArrayList<FoodItem>> meal = groupPosition == 0 ? activity.breakfastList
                : (groupPosition == 1 ? activity.lunchList : activity.dinnerList);
        if (meal == null || childPosition >= meal.size()) {
            return false;
        }
        ArrayList<Integer> ids = new ArrayList<Integer>();
        for (FoodItem food : meal.get(childPosition)) {
            ids.add(food.getId());
        }
        Intent intent = new Intent(activity, FoodExchange.class);
        intent.putIntegerArrayListExtra("ids", ids);
        activity.startActivity(intent);
        return true;
    }
}
