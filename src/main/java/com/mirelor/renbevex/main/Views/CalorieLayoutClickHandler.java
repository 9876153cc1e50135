package com.mirelor.renbevex.main.Views;

import android.view.View;

/**
 * 点击热量区域：交给 FoodRecipesView 上设置的监听
 */
class CalorieLayoutClickHandler implements View.OnClickListener {

    private final FoodRecipesView view;

    CalorieLayoutClickHandler(FoodRecipesView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.calorieListener != null) {
            view.calorieListener.onCalorieClick();
        }
    }
}
