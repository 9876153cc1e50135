package com.mirelor.renbevex.main.Views;

import com.mirelor.R;

/**
 * 未登录时点击饮食热量：提示登录
 */
class NotLoginCalorieListener implements FoodRecipesView.CalorieClickListener {

    private final RenbeVexFacade facade;

    NotLoginCalorieListener(RenbeVexFacade facade) {
        this.facade = facade;
    }

    @Override
    public void onCalorieClick() {
        facade.showLoginDialog(facade.context, facade.context.getString(R.string.user_not_login_recommend));
    }
}
