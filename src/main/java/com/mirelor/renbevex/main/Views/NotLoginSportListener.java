package com.mirelor.renbevex.main.Views;

import android.view.View;

import com.mirelor.app.ActivityNavigator;

/**
 * 未登录时点击运动推荐：去登录
 */
class NotLoginSportListener implements View.OnClickListener {

    private final RenbeVexFacadeView facade;

    NotLoginSportListener(RenbeVexFacadeView facade) {
        this.facade = facade;
    }

    @Override
    public void onClick(View v) {
        ActivityNavigator.getInstance(facade.context).showActivity(2201);
    }
}
