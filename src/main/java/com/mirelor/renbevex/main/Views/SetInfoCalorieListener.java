package com.mirelor.renbevex.main.Views;

import com.mirelor.app.ActivityNavigator;

/**
 * 信息不完整时点击饮食热量：去填写健康信息
 */
class SetInfoCalorieListener implements FoodRecipesView.CalorieClickListener {

    private final RenbeVexFacade facade;

    SetInfoCalorieListener(RenbeVexFacade facade) {
        this.facade = facade;
    }

    @Override
    public void onCalorieClick() {
        ActivityNavigator.getInstance(facade.context).showActivity(2206);
    }
}
