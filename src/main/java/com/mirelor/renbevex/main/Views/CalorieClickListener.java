package com.mirelor.renbevex.main.Views;

import android.content.Intent;

import com.mirelor.renbevex.main.FoodIntake;

/**
 * 点击饮食热量：打开热量摄入
 */
class CalorieClickListener implements FoodRecipesView.CalorieClickListener {

    private final RenbeVexFacade facade;

    CalorieClickListener(RenbeVexFacade facade) {
        this.facade = facade;
    }

    @Override
    public void onCalorieClick() {
        facade.context.startActivity(new Intent(facade.context, FoodIntake.class));
    }
}
