package com.mirelor.renbevex.main.Views;

import android.view.View;

import com.mirelor.app.ActivityNavigator;

/**
 * 信息不完整时点击饮食推荐：去填写健康信息
 */
class SetInfoFoodListener implements View.OnClickListener {

    private final RenbeVexFacadeView facade;

    SetInfoFoodListener(RenbeVexFacadeView facade) {
        this.facade = facade;
    }

    @Override
    public void onClick(View v) {
        ActivityNavigator.getInstance(facade.context).showActivity(2206);
    }
}
