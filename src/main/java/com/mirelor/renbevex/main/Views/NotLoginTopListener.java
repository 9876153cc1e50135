package com.mirelor.renbevex.main.Views;

import com.mirelor.R;

/**
 * 未登录时点击运动热量：提示登录
 */
class NotLoginTopListener implements SportWalkView.TopViewClickListener {

    private final RenbeVexFacade facade;

    NotLoginTopListener(RenbeVexFacade facade) {
        this.facade = facade;
    }

    @Override
    public void onTopViewClick() {
        facade.showLoginDialog(facade.context, facade.context.getString(R.string.user_not_login_recommend));
    }
}
