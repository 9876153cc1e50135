package com.mirelor.renbevex.main;

import android.view.View;
import android.widget.AdapterView;

import com.mirelor.renbevex.db.bean.FoodItem;

import java.util.ArrayList;

/**
 * 选择交换的食物：原来推荐一种时直接换成点中的；推荐两种（蔬菜）时点中即选上或取消，最多两种
 */
class FoodItemClickListener implements AdapterView.OnItemClickListener {

    private final FoodExchange activity;
    private final ArrayList<Integer> ids;

    FoodItemClickListener(FoodExchange activity, ArrayList<Integer> ids) {
        this.activity = activity;
        this.ids = ids;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FoodItem food = (FoodItem) activity.adapter.getItem(position);
        ArrayList<FoodItem> selected = activity.selectedFoods;
        if (ids.size() < 2) {
            selected.clear();
            selected.add(food);
        } else {
            FoodItem same = null;
            for (FoodItem item : selected) {
                if (item.getId() == food.getId()) {
                    same = item;
                }
            }
            if (same != null) {
                selected.remove(same);
            } else if (selected.size() < 2) {
                selected.add(food);
            }
        }
        activity.adapter.notifyDataSetChanged();
    }
}
