package com.mirelor.renbevex.main.Views;

import android.view.View;

import com.mirelor.app.ActivityNavigator;

/**
 * 信息不完整时点击运动推荐：去填写健康信息
 */
class SetInfoSuggestListener implements View.OnClickListener {

    private final RenbeVexFacade facade;

    SetInfoSuggestListener(RenbeVexFacade facade) {
        this.facade = facade;
    }

    @Override
    public void onClick(View v) {
        ActivityNavigator.getInstance(facade.context).showActivity(2206);
    }
}
