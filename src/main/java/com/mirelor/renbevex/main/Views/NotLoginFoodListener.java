package com.mirelor.renbevex.main.Views;

import android.view.View;

import com.mirelor.app.ActivityNavigator;

/**
 * 未登录时点击饮食推荐：去登录
 */
class NotLoginFoodListener implements View.OnClickListener {

    private final RenbeVexFacadeView facade;

    NotLoginFoodListener(RenbeVexFacadeView facade) {
        this.facade = facade;
    }

    @Override
    public void onClick(View v) {
        ActivityNavigator.getInstance(facade.context).showActivity(2201);
    }
}
