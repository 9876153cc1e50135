package com.mirelor.user.main;

import android.view.View;

import app.router.ModuleRouter;

/**
 * 「我」页标题栏右侧的设置按钮: 打开设置主页
 */
class SettingsClickListener implements View.OnClickListener {
    private final UserMainFragment fragment;

    SettingsClickListener(UserMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ModuleRouter.getInstance(fragment.getActivity()).showActivity(1000);
    }
}
