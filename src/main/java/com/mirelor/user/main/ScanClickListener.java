package com.mirelor.user.main;

import android.view.View;

import app.router.ModuleRouter;

/**
 * 「我」页标题栏左侧的扫一扫: 打开扫码页, 结果回到 UserMainFragment 的请求码 30
 */
class ScanClickListener implements View.OnClickListener {
    private final UserMainFragment fragment;

    ScanClickListener(UserMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ModuleRouter.getInstance(fragment.getActivity()).showActivityForResult(fragment, 18221, 30, null);
    }
}
