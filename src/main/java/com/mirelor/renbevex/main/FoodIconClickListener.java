package com.mirelor.renbevex.main;

import android.view.View;

import com.mirelor.renbevex.db.bean.FoodItem;

/**
 * 食物的图标：弹出食物的图片和说明
 */
class FoodIconClickListener implements View.OnClickListener {

    private final FoodExchange.FoodExchangeAdapter adapter;
    private final FoodItem food;

    FoodIconClickListener(FoodExchange.FoodExchangeAdapter adapter, FoodItem food) {
        this.adapter = adapter;
        this.food = food;
    }

    @Override
    public void onClick(View v) {
        ((FoodExchange) adapter.context).showFoodDialog(adapter.context, food);
    }
}
